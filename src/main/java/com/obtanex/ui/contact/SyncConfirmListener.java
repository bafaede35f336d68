/*
 * Handles the sync dialog's Yes button by turning on avatar updates on the sync thread and waking
 * it.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

final class SyncConfirmListener implements DialogInterface.OnClickListener {
	final ContactView view;

	SyncConfirmListener(ContactView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (view.syncThread != null) {
			view.syncThread.setUpdateAvatars(true);
			// Holding the thread's monitor is required for notifyAll, or it throws
			// IllegalMonitorStateException.
			synchronized (view.syncThread) {
				view.syncThread.notifyAll();
			}
		}
		dialog.dismiss();
	}
}
