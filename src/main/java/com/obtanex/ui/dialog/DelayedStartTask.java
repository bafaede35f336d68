/*
 * Runnable that, when run, cancels notification id 0 through NotificationHelper using the given
 * NewDialogActivity.
 */
package com.obtanex.ui.dialog;

import com.obtanex.util.NotificationHelper;

final class DelayedStartTask implements Runnable {
	
	final NewDialogActivity activity;
	
	DelayedStartTask(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		NotificationHelper.cancelNotification(activity, 0);
	}

}
