/*
 * Receives FlushTimerTask messages and triggers a KEY_TIMER flush on ClassNameStats at most once
 * per ten minutes.
 */
package com.obtanex.common.count;

import android.os.Handler;
import android.os.Message;

final class FlushHandler extends Handler {
    final ClassNameStats owner;

    FlushHandler(ClassNameStats owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        int current_time = (int) (System.currentTimeMillis() / 1000);
        // The first message only sets the baseline; with five-minute ticks, flushes then happen
        // 600 s and 1200 s after it.
        this.owner.lastFlushTime = this.owner.lastFlushTime == 0 ? current_time : this.owner.lastFlushTime;

        if (current_time - this.owner.lastFlushTime >= 60 * 10) {
            this.owner.track("timerEvent", ClassNameStats.KEY_TIMER);
            this.owner.lastFlushTime = current_time;
        }

        super.handleMessage(msg);
    }
}
