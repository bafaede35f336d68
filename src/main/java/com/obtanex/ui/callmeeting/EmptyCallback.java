package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class EmptyCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment activity;

	EmptyCallback(AirMeetingTimeUsersFragment activity) {
		this.activity = activity;
	}

	/**
	 * Discards every result, so handing this over makes completion a no-op.
	 */
	@Override
	public void onResult(Object result) {
		// Empty implementation
	}
}
