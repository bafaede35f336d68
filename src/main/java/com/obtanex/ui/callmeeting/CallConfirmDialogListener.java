/*
 * Positive-button handler for the create-time confirmation dialog: it dismisses the dialog and
 * then starts the fragment's conference call task.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class CallConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
		final MeetingTimeUsersFragment owner;
		CallConfirmDialogListener(MeetingTimeUsersFragment f){
			owner = f;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			owner.startCallTask();
		}
	}
