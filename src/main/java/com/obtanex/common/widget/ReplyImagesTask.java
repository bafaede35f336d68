/*
 * UI-thread task that turns ReplyView's loaded bitmaps into ImageViews appended to its content
 * layout, each sized to its bitmap and tagged with the matching image path.
 */
package com.obtanex.common.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ReplyImagesTask implements Runnable {

	final ReplyView owner;

	ReplyImagesTask(ReplyView replyView) {

		owner = replyView;
	}

	public void run() {

		// recycleImages has already run, so the view is being removed and there is nothing to show.
		if (owner.bitmaps == null) {

			return;
		}

		// bitmaps and imageUrls are filled in the same loop iteration, so index j pairs each
		// bitmap with its path.
		for (int j = 0; j < owner.bitmaps.size(); j++) {

			final Bitmap bitmap = (Bitmap) owner.bitmaps.get(j);

			if (bitmap == null) {

				continue;
			}

			final String imageUrl = (String) owner.imageUrls.get(j);
			ImageView imageView = new ImageView(owner.context);

			imageView.setTag(imageUrl);

			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(w, h);

			layout.topMargin = 5;

			imageView.setLayoutParams(layout);
			imageView.setImageBitmap(bitmap);
			// Each image gets its own click listener, built around this task.
			imageView.setOnClickListener(new ReplyImageClickListener(this));

			owner.contentLayout.addView(imageView);
		}

		// postInvalidate requests a redraw of the layout after all images are added.
		owner.contentLayout.postInvalidate();
	}
}
