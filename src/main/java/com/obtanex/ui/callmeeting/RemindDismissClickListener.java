package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

/**
 * Dismisses the clicked dialog
 */
final class RemindDismissClickListener implements android.content.DialogInterface.OnClickListener {
    final MeetingOverviewFragment fragment;

    RemindDismissClickListener(MeetingOverviewFragment parent) {
        this.fragment = parent;
    }

    /**
     * Closes the dialog only. Unlike RequestActionClickListener, no meeting action is requested.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
