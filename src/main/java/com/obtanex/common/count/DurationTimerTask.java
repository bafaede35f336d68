/*
 * Timer task that forwards each run to StatAgent.tick, which drives its periodic duration reports
 * and event uploads.
 */
package com.obtanex.common.count;

import java.util.TimerTask;

final class DurationTimerTask extends TimerTask {
    final StatAgent owner;

    DurationTimerTask(StatAgent owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.tick();
    }
}
