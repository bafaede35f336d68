/*
 * Sets the static AirMeetingTimeUsersFragment.dialogCount to 1 on any result; SetStatusOffCallback
 * sets it back to 0.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class SetStatusOnCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;

	SetStatusOnCallback(AirMeetingTimeUsersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		AirMeetingTimeUsersFragment.dialogCount = 1;
	}
}
