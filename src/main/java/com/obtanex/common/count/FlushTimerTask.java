/*
 * Runs on the Timer thread and hands each tick to the handler of ClassNameStats, so the flush
 * check runs on that handler's looper.
 */
package com.obtanex.common.count;

import android.os.Message;

import java.util.TimerTask;

final class FlushTimerTask extends TimerTask {
    final ClassNameStats owner;

    FlushTimerTask(ClassNameStats owner) {
        this.owner = owner;
    }

    public void run() {
        Message message = new Message();
        message.what = ClassNameStats.KEY_TIMER;
        this.owner.flushHandler.sendMessage(message);
    }
}
