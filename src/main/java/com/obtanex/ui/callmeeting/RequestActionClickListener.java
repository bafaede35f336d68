/*
 * Dialog button handler that ignores the which argument, so any button wired to it dismisses the
 * dialog and then runs fragment.requestMeetingAction.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and requests the meeting action
 */
final class RequestActionClickListener implements android.content.DialogInterface.OnClickListener {
    final MeetingOverviewFragment fragment;

    RequestActionClickListener(MeetingOverviewFragment parent) {
        this.fragment = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.requestMeetingAction();
    }
}
