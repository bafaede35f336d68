package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class SetStatusOnCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment activity;

	SetStatusOnCallback(AirMeetingTimeUsersFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// The result is ignored. Because dialogCount is static, every fragment sees 1.
		AirMeetingTimeUsersFragment.dialogCount = 1;
	}
}
