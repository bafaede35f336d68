/*
 * Cancels the notification with id 0 through NotificationHelper, using the activity that the
 * receiver holds as the context.
 */
package com.obtanex.ui.dialog;

import com.obtanex.util.NotificationHelper;

final class DelayedInputRunnable implements Runnable {
	final NewDialogReceiver receiver;

	DelayedInputRunnable(NewDialogReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		NotificationHelper.cancelNotification(receiver.activity, 0);
	}
}
