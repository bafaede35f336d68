/*
 * Runnable that runs ReplyView.loadImages; ReplyView starts it on a new thread.
 */
package com.obtanex.common.widget;

final class ReplyLoadTask implements Runnable {

	final ReplyView owner;

	ReplyLoadTask(ReplyView replyView) {

		owner = replyView;
	}

	public void run() {

		owner.loadImages();
	}
}
