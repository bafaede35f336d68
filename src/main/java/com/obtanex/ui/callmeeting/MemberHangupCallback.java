package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class MemberHangupCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment activity;
	final MeetingUser meeting;

	MemberHangupCallback(AirMeetingTimeUsersFragment activity, MeetingUser meeting) {
		this.activity = activity;
		this.meeting = meeting;
	}

	@Override
	public void onResult(Object result) {
		// Reports call status 12 for this member while keeping its current muteStatus. The result
		// is ignored.
		activity.scrollToMember(meeting.phone,
				MeetingPushHandler.HASH_USERSTATUS, 12,
				meeting.muteStatus);
	}
}
