/*
 * Redraws the user's row after a hang-up request returns, as a user-status change with call status
 * 12 and the user's current mute status. The result is not inspected.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class MemberHangupCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;
	final MeetingUser user;

	MemberHangupCallback(AirMeetingTimeUsersFragment fragment, MeetingUser user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onResult(Object result) {
		fragment.refreshMember(user.phone,
				MeetingPushHandler.HASH_USERSTATUS, 12,
				user.muteStatus);
	}
}
