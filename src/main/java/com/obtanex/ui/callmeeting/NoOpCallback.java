/*
 * Callback that ignores its result; the code-1 call uses it, so no refresh follows.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class NoOpCallback implements ResultCallback {
		final MeetingTimeUsersFragment owner;
		NoOpCallback(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onResult(Object result) {
		}
	}
