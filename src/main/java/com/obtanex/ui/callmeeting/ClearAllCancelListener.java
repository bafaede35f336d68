package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class ClearAllCancelListener implements DialogInterface.OnClickListener {
	final MeetingBoxPopup meetingBox;

	ClearAllCancelListener(MeetingBoxPopup meetingBoxPopup) {
		meetingBox = meetingBoxPopup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
