/*
 * Dialog button handler for the file-sending screen; a click only closes the dialog and leaves the
 * selected files untouched.
 */
package com.obtanex.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final SelectSendFileActivity activity;

    CancelDialogListener(SelectSendFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
