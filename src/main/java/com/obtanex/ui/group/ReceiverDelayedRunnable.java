/*
 * Cancels notification 0, scheduled by ChatroomReceiver two seconds after a chatroom broadcast.
 */
package com.obtanex.ui.group;

import com.obtanex.util.NotificationHelper;

final class ReceiverDelayedRunnable implements Runnable {
    final ChatroomReceiver receiver;

    ReceiverDelayedRunnable(ChatroomReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        NotificationHelper.cancelNotification(receiver.activity, 0);
    }
}
