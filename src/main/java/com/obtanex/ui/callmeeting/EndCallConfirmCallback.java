/*
 * Runs after the user confirms the end-call prompt shown in button mode 3, starting a code-9
 * MeetingCallTask for the meeting that refreshes through refreshCallback.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class EndCallConfirmCallback implements ResultCallback{
		final MeetingTimeUsersFragment owner;
		EndCallConfirmCallback(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onResult(Object result) {
			new MeetingCallTask(owner.meetingActivity, owner.service, 9, owner.meetingActivity.meeting)
	       .setCallback(owner.refreshCallback).execute();
		}
	}
