/*
 * Finishes the update activity whenever its dialog is dismissed, so closing the dialog also closes
 * the activity.
 */
package com.obtanex.ui;

import android.content.DialogInterface;

final class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {
    final AppUpdateDialogActivity activity;

    UpdateDialogDismissListener(AppUpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
