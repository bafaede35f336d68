/*
 * Closes the contact dialog it was built with when clicked, and leaves the activity and any
 * pending transfer untouched.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class CancelTransferListener implements View.OnClickListener {
	final CompManageActivity activity;
	final ContactDialog dialog;

	CancelTransferListener(CompManageActivity manageActivity, ContactDialog cd) {
		activity = manageActivity;
		dialog = cd;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
