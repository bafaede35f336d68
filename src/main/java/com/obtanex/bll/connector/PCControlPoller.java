/*
 * Polls for PC-control pushes on a background thread: start enables the PC link for the current
 * user and starts the loop, which fetches pushes every intervalMs milliseconds until stop disables
 * the link and clears the running flag.
 */
package com.obtanex.bll.connector;

import android.os.SystemClock;

import com.obtanex.ui.LingxiApplication;

public class PCControlPoller implements Runnable {
	private int intervalMs = 3000;
	private final boolean paused = false;
	private final boolean autoRestart = true;
	private boolean running = false;
	private int userId = 0;

	/**
	 * Synchronized with isRunning so the polling thread sees the flag that stop clears.
	 */
	private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	public synchronized boolean isRunning() {
		return this.running;
	}

	public void start() {
		setRunning(true);
		userId = LingxiApplication.getInstance().getUserManager()
				.getUserId();

		PCControlReceiver.enablePC(userId);
		new Thread(this).start();
	}

	public void stop() {
		PCControlReceiver.disablePC(userId);
		setRunning(false);
	}

	@Override
	public void run() {
		while (isRunning()) {
			PCControlReceiver.fetchPushes(userId);
			System.out.println("PC Control Thread Run...");
			SystemClock.sleep(intervalMs);
		}

	}
}
