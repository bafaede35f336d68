package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class SetStatusOffCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment activity;

	SetStatusOffCallback(AirMeetingTimeUsersFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// The result is ignored. Because dialogCount is static, every fragment sees 0.
		AirMeetingTimeUsersFragment.dialogCount = 0;
	}
}
