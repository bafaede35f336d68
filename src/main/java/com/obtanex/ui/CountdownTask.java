/*
 * Timer task that posts a what-1 message to the activity's handler each run, so countdown updates
 * happen on the handler's thread, not the timer's.
 */
package com.obtanex.ui;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final RegistFirstActivity activity;

    CountdownTask(RegistFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
