/*
 * Starts a MeetingCallTask with code 9 for the current meeting, whatever the result, and routes
 * its outcome to the fragment's refreshCallback.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class ReloadMeetingCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;

	ReloadMeetingCallback(AirMeetingTimeUsersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		new MeetingCallTask(fragment.activity, fragment.userManager,
				9, fragment.activity.meeting)
				.setCallback(fragment.refreshCallback).execute();
	}
}
