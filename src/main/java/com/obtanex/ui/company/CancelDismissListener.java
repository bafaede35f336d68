/*
 * Dismiss listener that calls dismiss on the dialog it receives; it keeps the JoinCompActivity
 * passed to its constructor.
 */
package com.obtanex.ui.company;

import android.content.DialogInterface;

final class CancelDismissListener implements android.content.DialogInterface.OnDismissListener {
    final JoinCompActivity activity;

    CancelDismissListener(JoinCompActivity joincompactivity) {
        super();
        activity = joincompactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        dialoginterface.dismiss();
    }
}
