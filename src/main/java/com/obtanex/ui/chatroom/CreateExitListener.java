/*
 * Dismisses the dialog and then finishes MeetingSummaryCreateActivity, whichever button was
 * pressed.
 */
package com.obtanex.ui.chatroom;

import android.content.DialogInterface;

final class CreateExitListener implements DialogInterface.OnClickListener {
    final MeetingSummaryCreateActivity activity;
    CreateExitListener(MeetingSummaryCreateActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
