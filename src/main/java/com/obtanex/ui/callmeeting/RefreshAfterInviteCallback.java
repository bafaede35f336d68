/*
 * Calls refreshAll after the mode-2 call over allMembers reports, ignoring the result value.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class RefreshAfterInviteCallback implements ResultCallback {
		final MeetingTimeUsersFragment owner;
		RefreshAfterInviteCallback(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onResult(Object result) {
			owner.refreshAll();
		}
	}
