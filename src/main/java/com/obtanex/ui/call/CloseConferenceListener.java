/*
 * Dialog button handler that closes the dialog and starts a CloseConferenceTask to end the
 * fragment's running conference.
 */
package com.obtanex.ui.call;

import android.content.DialogInterface;

final class CloseConferenceListener implements DialogInterface.OnClickListener {
    final CallFragment fragment;

    CloseConferenceListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new CloseConferenceTask(fragment).execute();
    }
}
