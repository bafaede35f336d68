/*
 * Calls refreshAll once a single-member code-2 call task reports, whatever its result.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class RefreshAfterCallCallback implements ResultCallback {
		final MeetingTimeUsersFragment owner;
		RefreshAfterCallCallback(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onResult(Object result) {
			owner.refreshAll();
		}
	}
