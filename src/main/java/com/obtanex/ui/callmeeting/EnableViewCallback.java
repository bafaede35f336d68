/*
 * Re-enables the given view when any result arrives, including null; the result value itself is
 * not read.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;

import com.obtanex.util.ResultCallback;

final class EnableViewCallback implements ResultCallback {
	final AirMeetingTimeUsersFragment fragment;
	final View view;
	
	EnableViewCallback(AirMeetingTimeUsersFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onResult(Object result) {
		view.setEnabled(true);
	}
}
