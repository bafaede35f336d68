/*
 * Background thread that loads a TopicImageView's first topic image. It downloads the image,
 * stores the local path and decodes it to the view's width, then posts ImageLoadDoneTask to the UI
 * thread.
 */
package com.obtanex.common.widget;

import android.app.Activity;

import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;

class ImageLoadThread extends Thread {
	final TopicImageView owner;

	ImageLoadThread(TopicImageView topicImageView) {
		this.owner = topicImageView;
	}

	@Override
	public void run() {

		// Only the first image is used; an empty url ends the thread without posting anything.
		if (CommonUtils.isNotEmpty((String) this.owner.topic.images.get(0))) {

			String url = (String) this.owner.topic.images.get(0);
			String pathfile = this.owner.imageLoader.downloadPic(url);
			if (!(CommonUtils.isEmpty(pathfile))) {
				this.owner.imagePath = pathfile;
				// A width of zero or less, as before layout, falls back to a 200-pixel decode.
				if (this.owner.width > 0) {
					this.owner.bitmap = BitmapUtil.decodeByWidth(this.owner.imagePath, this.owner.width);
				} else
					this.owner.bitmap = BitmapUtil.decodeByWidth(this.owner.imagePath, 200);
				((Activity) this.owner.context).runOnUiThread(new ImageLoadDoneTask(this));
			}
		}
	}
}
