package com.dralafen.net.http.util;

import com.dralafen.util.CircularDeque;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs tasks one at a time, in submission order, on the delegate pool. Each wrapper schedules the
 * next task when its own task ends.
 */
public class SerialExecutor implements Executor {

    final CircularDeque queue = new CircularDeque();
    private ThreadPoolExecutor executor;
    Runnable active;

    public SerialExecutor(ThreadPoolExecutor delegate) {
        this.executor = delegate;
    }

    protected synchronized void scheduleNext() {
        if ((active = (Runnable) queue.poll()) != null) {
            executor.execute(active);
        }
    }

    public synchronized void execute(final Runnable r) {
        queue.offer(new SerialRunnable(this, r));
        // Starts a task only when none is active; otherwise the running task's finally picks up
        // the next.
        if (active == null) {
            scheduleNext();
        }
    }
}
