/*
 * When the registration dialog is cancelled, clears the submitting and dialog-showing flags and
 * calls unregisterSmsObserver, so a later submit starts fresh.
 */
package com.obtanex.ui;

import android.content.DialogInterface;

final class RegistCancelListener implements DialogInterface.OnCancelListener {
    final RegistActivity activity;

    RegistCancelListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.submitting = false;
        activity.dialogShowing = false;
        activity.unregisterSmsObserver();
    }
}
