package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class ClearAllConfirmListener implements DialogInterface.OnClickListener {
	final MeetingBoxPopup meetingBox;

	ClearAllConfirmListener(MeetingBoxPopup meetingBoxPopup) {
		meetingBox = meetingBoxPopup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.obtanex.dal.dao.DaoManager.getMeetingDao().deleteInBoxMeetings();
		dialog.dismiss();
	}
}
