/*
 * Cancels notification id 1 through MeetingPushHandler.cancelNotification, passing the owning
 * MeetingInviteActivity; the dialog and in-call runnables use the same id.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;

/**
 * A runnable cancelling the notification for the activity
 */
final class InviteActivityRefresher implements Runnable {
    final MeetingInviteActivity activity;

    InviteActivityRefresher(MeetingInviteActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        MeetingPushHandler.cancelNotification(activity, 1);
    }

}
