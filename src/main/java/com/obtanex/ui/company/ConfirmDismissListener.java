/*
 * Dismiss listener that calls dismiss again on the given dialog; the JoinCompActivity from its
 * constructor is stored in a field.
 */
package com.obtanex.ui.company;

import android.content.DialogInterface;

final class ConfirmDismissListener implements android.content.DialogInterface.OnDismissListener {
    final JoinCompActivity activity;

    ConfirmDismissListener(JoinCompActivity joincompactivity) {
        super();
        activity = joincompactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        dialoginterface.dismiss();
    }
}
