/*
 * Re-enables the invite button that onItemButtonClick disables before starting an InviteTask, as
 * soon as onResult runs, whatever the result.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.Button;

import com.obtanex.util.ResultCallback;

final class ButtonEnableCallback implements ResultCallback {
			final View button;
			final MeetingTimeUsersFragment owner;
			ButtonEnableCallback(MeetingTimeUsersFragment f, View v){
				owner = f;
				button = v;
			}

			@Override
			public void onResult(Object result) {
				((Button)button).setEnabled(true);
			}
		}
