/*
 * When the keyboard opens, this collapses the send bar's panel and, 200 ms later, sends message 3
 * to scroll the list to the end.
 */
package com.obtanex.ui.dialog;

import com.obtanex.common.widget.KeyboardStateCallback;

final class SendBarInputListener implements KeyboardStateCallback {
	final NewDialogActivity activity;

	SendBarInputListener(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow() {
		activity.sendBar.onHidden();
		// The delay queues the scroll behind the layout changes caused by the keyboard.
		activity.handler.sendEmptyMessageDelayed(3, 200);
	}

	@Override
	public void onHide() {
	}
}
