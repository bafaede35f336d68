/*
 * Shows a short toast with the given message on the task's activity. LoadUsersTask posts it
 * through runOnUiThread.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Toast;

final class LoadUsersToastRunnable implements Runnable{
	final LoadUsersTask task;
	final String message;
	LoadUsersToastRunnable(LoadUsersTask task, String message) { this.task = task; this.message = message;}
	public void run() {
		Toast.makeText(task.activity, message, Toast.LENGTH_SHORT).show();
	}
}
