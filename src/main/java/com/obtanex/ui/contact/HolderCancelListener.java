/*
 * Dialog button handler for the long-click path; its click only dismisses the dialog.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

//取消监听器
final class HolderCancelListener implements DialogInterface.OnClickListener {
	final ContactInfoLongClickListener holder;
	HolderCancelListener(ContactInfoLongClickListener holder) {
		this.holder=holder;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
