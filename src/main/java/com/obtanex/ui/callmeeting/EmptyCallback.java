/*
 * Result callback that ignores its result entirely, for calls that need no follow-up.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class EmptyCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;

	EmptyCallback(AirMeetingTimeUsersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		// Empty implementation
	}
}
