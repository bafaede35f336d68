/*
 * Dialog button handler whose click only dismisses the dialog that fired it, whatever button index
 * arrives.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;

//取消监听器
	final class CancelListener implements DialogInterface.OnClickListener {
		final ContactInfoActivity activity;
		 CancelListener(ContactInfoActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
