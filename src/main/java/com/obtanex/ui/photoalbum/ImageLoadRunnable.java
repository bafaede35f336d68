/*
 * Runnable that runs the reply view's picture loading on whatever thread executes it.
 */
package com.obtanex.ui.photoalbum;

final class ImageLoadRunnable implements Runnable {
	final ReplyItemView owner;

	 ImageLoadRunnable(final ReplyItemView view) {
		owner = view;
	}

	@Override
	public void run() {
		owner.loadImages();
	}

}
