/*
 * Dialog button handler whose click only dismisses the dialog it belongs to and leaves the
 * activity as it is.
 */
package com.obtanex.ui.chatroom;

import android.content.DialogInterface;

final class ThemeDiscussDismissDialogListener implements DialogInterface.OnClickListener {

	final ThemeDiscussActivity activity;

	ThemeDiscussDismissDialogListener(ThemeDiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
