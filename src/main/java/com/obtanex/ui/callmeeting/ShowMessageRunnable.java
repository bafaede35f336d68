/*
 * Shows a short toast with the task's message on its activity; it is posted through runOnUiThread
 * from the background loader.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Toast;

final class ShowMessageRunnable implements Runnable {
	final LoadAttendeesTask task;
	final String message;

	ShowMessageRunnable(LoadAttendeesTask loadAttendeesTask, String str) {
		task = loadAttendeesTask;
		message = str;
	}

	@Override
	public void run() {
		Toast.makeText(task.activity, message, Toast.LENGTH_SHORT).show();
	}
}
