/*
 * A dialog button handler for MeetingCreateRecordActivity that closes the dialog whichever button
 * was pressed.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final MeetingCreateRecordActivity activity;

    DialogDismissListener(MeetingCreateRecordActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
