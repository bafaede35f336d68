/*
 * Runs submitted Runnables one at a time, in submission order, on one worker thread started by the
 * constructor.
 */
package com.obtanex.common.contact;

import java.util.ArrayList;

class TaskQueue {

	final ArrayList queue = new ArrayList();

	Thread worker;

	public TaskQueue() {
		worker = new Thread(new TaskQueueWorker(this));
		worker.start();
	}

	/**
	 * 将工作加入到队列中
	 */
	public void enqueue(Runnable t) {
		synchronized (queue) {
			queue.add(t);
			// notify wakes the worker if it is waiting on the empty queue.
			queue.notify();
		}
	}

}
