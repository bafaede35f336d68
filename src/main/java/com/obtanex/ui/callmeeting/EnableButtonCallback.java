/*
 * Re-enables the given button on the time, place and user screen once any result arrives; the
 * stored view must be a Button.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.Button;

import com.obtanex.util.ResultCallback;

final class EnableButtonCallback implements ResultCallback {
	final MeetingCallTimePlaceUserActivity activity;
	final View button;

	EnableButtonCallback(MeetingCallTimePlaceUserActivity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onResult(Object result) {
		((Button) (button)).setEnabled(true);
	}
}
