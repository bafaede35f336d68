package com.obtanex.ui.callmeeting;

import android.widget.PopupWindow;

final class PopupDismissListener3 implements PopupWindow.OnDismissListener {
	final MeetingBoxPopup meetingBox;

	PopupDismissListener3(MeetingBoxPopup meetingBoxPopup) {
		meetingBox = meetingBoxPopup;
	}

	@Override
	public void onDismiss() 
	{
	}
}
