package com.obtanex.ui.contact;

import android.content.DialogInterface;

/**
 * Cancel button of the SMS invite dialog; it only dismisses.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	final InviteTask owner;

	DismissListener(InviteTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
