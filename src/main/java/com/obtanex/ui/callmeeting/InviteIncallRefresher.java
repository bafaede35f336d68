/*
 * Cancels notification id 1 through MeetingPushHandler.cancelNotification, passing the owning
 * MeetingInviteIncallActivity; it holds no other state.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.bll.service.MeetingPushHandler;

/**
 * A runnable cancelling the notification for the activity
 */
final class InviteIncallRefresher implements Runnable {
    final MeetingInviteIncallActivity activity;

    InviteIncallRefresher(MeetingInviteIncallActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        MeetingPushHandler.cancelNotification(activity, 1);
    }

}
