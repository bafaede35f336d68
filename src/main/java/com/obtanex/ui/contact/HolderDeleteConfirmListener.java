/*
 * Delete-confirmation handler reached through the long-click listener. After dismissing, an
 * uploadState of 1 deletes locally and finishes the screen; otherwise ClearLocalContactTask
 * refreshes contacts and closes it.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

//删除确认监听器
final class HolderDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ContactInfoLongClickListener holder;

	HolderDeleteConfirmListener(ContactInfoLongClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (holder.activity.contactInfo.uploadState == 1 ) {
			holder.activity.userManager.contactManager.deleteContact(holder.activity.contactInfo.id);
			holder.activity.finish();
		}
		else {
			new ClearLocalContactTask(holder).execute();
		}
	}
}
