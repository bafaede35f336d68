/*
 * Resets the static AirMeetingTimeUsersFragment.dialogCount to 0 on any result; the one-touch push
 * sets the same field.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class SetStatusOffCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;

	SetStatusOffCallback(AirMeetingTimeUsersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		AirMeetingTimeUsersFragment.dialogCount = 0;
	}
}
