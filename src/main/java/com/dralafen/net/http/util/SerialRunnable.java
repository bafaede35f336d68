package com.dralafen.net.http.util;

class SerialRunnable implements Runnable {
    final SerialExecutor owner;
    private final Runnable task;

    SerialRunnable(SerialExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    public void run() {
        try {
            task.run();
        } finally {
            // In finally, so a throwing task does not stall the queue.
            owner.scheduleNext();
        }
    }
}
