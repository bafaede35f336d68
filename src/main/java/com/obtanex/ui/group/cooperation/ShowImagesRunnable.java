/*
 * Runs on the UI thread after ReplyItemView.loadImages. For each decoded bitmap it adds an
 * ImageView to replyContainer, sized to the bitmap's pixel dimensions and tagged with the file
 * path at the same index.
 */
package com.obtanex.ui.group.cooperation;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ShowImagesRunnable implements Runnable {
	final ReplyItemView replyView;

	ShowImagesRunnable(ReplyItemView replyView) {
		this.replyView = replyView;
	}

	public void run() {
		// Relies on bitmaps and imagePaths having equal length and matching order, as loadImages
		// builds them.
		for (int i = 0; i < replyView.bitmaps.size(); i++) {
			Bitmap bitmap = (Bitmap) replyView.bitmaps.get(i);
			String path = (String) replyView.imagePaths.get(i);
			ImageView imageView = new ImageView(replyView.context);
			imageView.setTag(path);
			// LayoutParams take raw pixels, so each image is shown at its decoded size, and the 5
			// top margin is also in pixels.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					width, height);
			layoutParams.topMargin = 5;
			imageView.setLayoutParams(layoutParams);
			imageView.setImageBitmap(bitmap);
			// The tag set above carries the file path, and the listener is built with this
			// runnable.
			imageView.setOnClickListener(new ImageClickListener(this));
			replyView.replyContainer.addView(imageView);
		}
		replyView.replyContainer.postInvalidate();
	}
}
