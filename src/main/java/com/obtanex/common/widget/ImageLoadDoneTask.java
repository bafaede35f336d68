/*
 * UI-thread step after ImageLoadThread that shows the TopicImageView's bitmap only when decoding
 * produced one.
 */
package com.obtanex.common.widget;

final class ImageLoadDoneTask implements Runnable {
	final ImageLoadThread owner;

	ImageLoadDoneTask(ImageLoadThread imageLoadThread) {
		owner = imageLoadThread;
	}

	@Override
	public void run() {

		if (this.owner.owner.bitmap != null) {
			this.owner.owner.showBitmap();
		}
	}
}
