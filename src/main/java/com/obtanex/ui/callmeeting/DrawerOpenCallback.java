/*
 * Tap callback, set as the drawer's open listener, that hides the soft keyboard and then the send
 * bar's panels.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.common.widget.TapCallback;

final class DrawerOpenCallback implements TapCallback {

	final MeetingDetailMsgFragment fragment;
	final MessageSendbarView view;

	DrawerOpenCallback(MeetingDetailMsgFragment fragment,MessageSendbarView sendPanelView) {
		this.fragment = fragment;
		view = sendPanelView;
	}

	@Override
	public void onTap() {
		this.fragment.hideKeyboard();
		view.hidePanels();
	}
}
