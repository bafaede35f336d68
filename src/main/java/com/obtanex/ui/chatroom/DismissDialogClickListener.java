/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.obtanex.ui.chatroom;

import android.content.DialogInterface;

final class DismissDialogClickListener implements
		DialogInterface.OnClickListener {
	final ThemeDiscussFragment fragment;

	DismissDialogClickListener(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
