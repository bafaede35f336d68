/*
 * Runs on the UI thread after ReplyItemView.loadImages and adds one image view per decoded bitmap
 * to the reply's image container.
 */
package com.obtanex.ui.photoalbum;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ReplyImagesAddRunnable implements Runnable {
	final ReplyItemView owner;
	
	ReplyImagesAddRunnable(ReplyItemView view) {
		owner = view;
	}

	@Override
	public void run() {
		// loadImages fills bitmaps and imagePaths together, so index i pairs each bitmap with its
		// file path, which is stored as the view's tag.
		for (int i = 0; i < owner.bitmaps.size(); i++) {
			Bitmap b= owner.bitmaps.get(i);
			String path=owner.imagePaths.get(i);
			
			ImageView imgView = new ImageView(owner.context);
			imgView.setTag(path);
			int width=b.getWidth();
			int height=b.getHeight();
			
			
			// Each view takes the bitmap's own pixel size, with a 5 pixel gap above it.
			LinearLayout.LayoutParams para=new LinearLayout.LayoutParams(width, height);
			para.topMargin = 5;
			imgView.setLayoutParams(para);
			imgView.setImageBitmap(b);
			imgView.setOnClickListener(new ReplyImageClickListener(this));
			owner.imageContainer.addView(imgView);
		}
		
		owner.imageContainer.postInvalidate();
	}
	
}
