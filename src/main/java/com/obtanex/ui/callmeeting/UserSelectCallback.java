/*
 * Passes the result, cast to String, to the activity's contact picker along with false; a
 * non-String result throws ClassCastException.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.ResultCallback;

final class UserSelectCallback implements ResultCallback {
	final MeetingCallTimePlaceUserActivity activity;

	UserSelectCallback(MeetingCallTimePlaceUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.openContactPicker((String) result, false);
	}
}
