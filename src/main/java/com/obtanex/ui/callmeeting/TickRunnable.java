package com.obtanex.ui.callmeeting;

import android.os.Message;

/**
 * A runnable sending a time tick message to the handler
 */
final class TickRunnable implements Runnable {
    final MeetingOverviewFragment fragment;

    TickRunnable(MeetingOverviewFragment parent) {
        this.fragment = parent;
    }

    /**
     * Sends message 1 so StatusHandler recomputes the countdown on its looper.
     */
    public void run() {
        Message msg = Message.obtain();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
