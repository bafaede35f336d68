/*
 * Redraws the user's row after the request returns, as a user-status change that keeps the user's
 * call status and passes mute status 4. The result is ignored.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.util.ResultCallback;

final class SendStatusCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;
	final MeetingUser user;
	
	SendStatusCallback(AirMeetingTimeUsersFragment fragment, MeetingUser user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onResult(Object result) {
		fragment.refreshMember(
				user.phone,
				MeetingPushHandler.HASH_USERSTATUS,
				user.status,
				4);
	}
}
