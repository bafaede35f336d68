package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class SendStatusCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;
	final MeetingUser meeting;
	
	SendStatusCallback(AirMeetingTimeUsersFragment fragment, MeetingUser meeting) {
		this.fragment = fragment;
		this.meeting = meeting;
	}

	@Override
	public void onResult(Object result) {
		// Keeps the member's stored status and passes mute status 4. The result is ignored.
		fragment.scrollToMember(
				meeting.phone,
				MeetingPushHandler.HASH_USERSTATUS,
				meeting.status,
				4);
	}
}
