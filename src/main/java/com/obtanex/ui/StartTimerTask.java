/*
 * Runs on the Timer's thread and only posts message 1, so the screen change happens in
 * StartHandler.
 */
package com.obtanex.ui;

import java.util.TimerTask;

final class StartTimerTask extends TimerTask {

	final StartActivity activity;

	StartTimerTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
