/*
 * Dismiss callback for a PopupWindow that holds the MeetingBoxPopup passed in at construction.
 */
package com.obtanex.ui.callmeeting;

import android.widget.PopupWindow;

final class BoxPopupDismissListener implements PopupWindow.OnDismissListener {
	final MeetingBoxPopup meetingBox;

	BoxPopupDismissListener(MeetingBoxPopup meetingBoxPopup) {
		meetingBox = meetingBoxPopup;
	}

	/**
	 * PopupWindow calls this each time the window is dismissed.
	 */
	@Override
	public void onDismiss() 
	{
	}
}
