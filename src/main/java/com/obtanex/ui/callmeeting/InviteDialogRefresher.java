/*
 * Cancels notification id 1 through MeetingPushHandler.cancelNotification, passing the owning
 * MeetingInviteDialog; it holds no other state.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;

/**
 * A runnable cancelling the notification for the dialog
 */
final class InviteDialogRefresher implements Runnable {
    final MeetingInviteDialog dialog;

    InviteDialogRefresher(MeetingInviteDialog parent) {
        this.dialog = parent;
    }

    @Override
    public void run() {
        MeetingPushHandler.cancelNotification(dialog, 1);
    }

}
