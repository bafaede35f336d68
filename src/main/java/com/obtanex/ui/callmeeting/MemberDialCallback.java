/*
 * Redraws the user's row after a dial request returns, as a user-status change with call status 1
 * and the user's current mute status. The result itself is ignored.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class MemberDialCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;
	final MeetingUser user;

	MemberDialCallback(AirMeetingTimeUsersFragment fragment, MeetingUser user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onResult(Object result) {
		fragment.refreshMember(user.phone, MeetingPushHandler.HASH_USERSTATUS, 1,
				user.muteStatus);
	}
}
