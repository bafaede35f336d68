/*
 * Result callback that ignores its result and starts a MeetingCallTask with the value 8 for the
 * activity's meeting. The user's own contact is the participant, and no callback is set.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class InviteCallback implements ResultCallback{
	final MeetingDetailActivity activity;
	InviteCallback(MeetingDetailActivity ctx){ activity = ctx; }
	public void onResult(Object result) {
		MeetingCallTask task = new MeetingCallTask(activity, activity.userManager, 8, activity.meeting);
		task.setParticipant(activity.selfContact).setCallback(null).execute();
	}
}
