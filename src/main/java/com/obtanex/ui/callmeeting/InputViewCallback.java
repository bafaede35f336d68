/*
 * Keyboard-state callback for the main layout. When the soft keyboard appears, it hides the send
 * bar's panels and closes the drawer if it is open; hiding the keyboard does nothing.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.common.widget.KeyboardStateCallback;

final class InputViewCallback implements KeyboardStateCallback {

	final MeetingDetailMsgFragment fragment;
	final MessageSendbarView view;

	InputViewCallback(MeetingDetailMsgFragment fragment, MessageSendbarView sendPanelView) {
		this.fragment = fragment;
		view = sendPanelView;
	}

	@Override
	public void onShow() {
		view.hidePanels();
		// close is called only when the drawer is open, unlike onSelect, which animates the close.
		if (fragment.drawer.isOpened()) {
			fragment.drawer.close();
		}
	}

	@Override
	public void onHide() {
	}
}
