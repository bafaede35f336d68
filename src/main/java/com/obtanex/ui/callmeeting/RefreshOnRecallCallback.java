/*
 * Calls refreshAll when the code-4 task for a member with talkState 0 or 1 reports.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class RefreshOnRecallCallback implements ResultCallback {
		final MeetingTimeUsersFragment owner;
		RefreshOnRecallCallback(MeetingTimeUsersFragment f){
			owner  = f;
		}

		@Override
		public void onResult(Object result) {
			owner.refreshAll();
		}
	}
