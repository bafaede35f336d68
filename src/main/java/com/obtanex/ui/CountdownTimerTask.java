/*
 * Same tick as CountdownTask but reached through a SendCodeTask, which schedules it every 1100 ms
 * once a code request succeeds.
 */
package com.obtanex.ui;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask {
    final SendCodeTask task;

    CountdownTimerTask(SendCodeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        task.activity.handler.sendMessage(msg);
    }
}
