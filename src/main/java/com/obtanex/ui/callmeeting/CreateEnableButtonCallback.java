/*
 * Re-enables the given button once any result arrives, whatever its value; the stored view must be
 * a Button or the cast throws.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.Button;

import com.obtanex.util.ResultCallback;

final class CreateEnableButtonCallback implements ResultCallback {
	final MeetingCreateActivity activity;
	final View button;

	CreateEnableButtonCallback(MeetingCreateActivity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onResult(Object result) {
		((Button) (button)).setEnabled(true);
	}
}
