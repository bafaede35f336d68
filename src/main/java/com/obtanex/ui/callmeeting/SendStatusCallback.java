package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class SendStatusCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment activity;
	final MeetingUser meeting;
	
	SendStatusCallback(AirMeetingTimeUsersFragment activity, MeetingUser meeting) {
		this.activity = activity;
		this.meeting = meeting;
	}

	@Override
	public void onResult(Object result) {
		// Keeps the member's stored status and passes mute status 4. The result is ignored.
		activity.scrollToMember(
				meeting.phone,
				MeetingPushHandler.HASH_USERSTATUS,
				meeting.status,
				4);
	}
}
