/*
 * Delete-confirmation handler that dismisses the dialog. A contact whose uploadState is 1 is
 * deleted locally and the screen closes; any other state goes through DeleteContactTask on the
 * server.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

//删除确认监听器
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ContactInfoActivity activity;

	DeleteConfirmListener(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.contactInfo.uploadState == 1) {
			activity.userManager.contactManager.deleteContact(activity.contactInfo.id);
			activity.finish();
		}
		else {
			new DeleteContactTask(activity).execute();
		}
	}
}
