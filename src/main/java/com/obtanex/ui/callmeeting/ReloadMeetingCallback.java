package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class ReloadMeetingCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment activity;

	ReloadMeetingCallback(AirMeetingTimeUsersFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// Ignores the result and starts a fresh MeetingCallTask with 9 for the current meeting.
		// refreshCallback receives its outcome.
		new MeetingCallTask(activity.activity, activity.meetingRepo,
				9, activity.activity.meeting)
				.setCallback(activity.refreshCallback).execute();
	}
}
