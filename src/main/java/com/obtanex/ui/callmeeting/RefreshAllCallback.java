/*
 * The fragment's shared refreshCallback; any result, null included, triggers refreshAll.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class RefreshAllCallback implements ResultCallback {
		final MeetingTimeUsersFragment owner;
		RefreshAllCallback(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onResult(Object result) {
			owner.refreshAll();
		}
	}
