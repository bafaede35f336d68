/*
 * Shows a short toast with the given message in the task's fragment activity. LoadParticipantsTask
 * posts it through runOnUiThread from its background work.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
	final LoadParticipantsTask task;
	final String message;

	ShowToastRunnable(LoadParticipantsTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(task.fragment.activity, message, Toast.LENGTH_SHORT).show();
	}
}
