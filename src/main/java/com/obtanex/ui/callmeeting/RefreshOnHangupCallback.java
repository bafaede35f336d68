/*
 * Calls refreshAll when the code-5 task for a member with talkState 2 reports.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class RefreshOnHangupCallback implements ResultCallback {
		final MeetingTimeUsersFragment owner;
		RefreshOnHangupCallback(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onResult(Object result) {
			owner.refreshAll();
		}
	}
