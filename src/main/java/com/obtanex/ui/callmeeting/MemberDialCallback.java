package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class MemberDialCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment activity;
	final MeetingUser meeting;

	MemberDialCallback(AirMeetingTimeUsersFragment activity, MeetingUser meeting) {
		this.activity = activity;
		this.meeting = meeting;
	}

	@Override
	public void onResult(Object result) {
		// Works like the status-12 callback but reports call status 1, keeping muteStatus. The
		// result is ignored.
		activity.scrollToMember(meeting.phone, MeetingPushHandler.HASH_USERSTATUS, 1,
				meeting.muteStatus);
	}
}
