/*
 * Handles the sync dialog's No button by turning off avatar updates on the sync thread and waking
 * it.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

final class SyncCancelListener implements DialogInterface.OnClickListener {
	final ContactView view;

	SyncCancelListener(ContactView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (view.syncThread != null) {
			view.syncThread.setUpdateAvatars(false);
			// notifyAll needs the thread's monitor held, or it throws
			// IllegalMonitorStateException.
			synchronized (view.syncThread) {
				view.syncThread.notifyAll();
			}
		}
		dialog.dismiss();
	}
}
