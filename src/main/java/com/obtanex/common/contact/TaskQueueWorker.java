/*
 * The worker loops forever. It sleeps on the queue's monitor while the queue is empty, takes the
 * oldest task under the lock, and runs it outside the lock.
 */
package com.obtanex.common.contact;

final class TaskQueueWorker implements Runnable {
	final TaskQueue taskQueue;

	TaskQueueWorker(TaskQueue taskQueue) {
		this.taskQueue = taskQueue;
	}

	@Override
	public void run() {
		while (true) {
			Runnable process = null;
			synchronized (taskQueue.queue) {
				if (taskQueue.queue.size() == 0) {
					try {
						taskQueue.queue.wait();
					} catch (InterruptedException ex) {
					}
				}
				// The size is checked again because wait can return after an interrupt or a
				// spurious wakeup with nothing queued.
				if (taskQueue.queue.size() > 0) {
					process = (Runnable) taskQueue.queue.remove(0);
				}
			}
			if (process != null) {
				process.run();
			}
		}
	}
}
