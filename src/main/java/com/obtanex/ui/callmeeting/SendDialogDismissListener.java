/*
 * A dialog button handler for MeetingCreatedSendActivity that closes the dialog whichever button
 * was pressed.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class SendDialogDismissListener implements DialogInterface.OnClickListener {
    final MeetingCreatedSendActivity activity;

    SendDialogDismissListener(MeetingCreatedSendActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
