/*
 * Scrolls the horizontal chip row to its right end, where newly added chips appear.
 */
package com.obtanex.ui.chatroom;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable {
	final ThemeDiscussChooseContactActivityNew activity;

	ScrollToBottomRunnable(ThemeDiscussChooseContactActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.horScrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
