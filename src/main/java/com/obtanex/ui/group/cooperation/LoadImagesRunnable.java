/*
 * Calls ReplyItemView.loadImages on the worker thread that initViews starts, keeping downloads off
 * the UI thread.
 */
package com.obtanex.ui.group.cooperation;

final class LoadImagesRunnable implements Runnable {
	final ReplyItemView replyView;

	LoadImagesRunnable(ReplyItemView replyView) {
		this.replyView = replyView;
	}

	public void run() {
		replyView.loadImages();
	}
}
