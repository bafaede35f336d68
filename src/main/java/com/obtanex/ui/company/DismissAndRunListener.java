/*
 * Closes the dialog and then asks the activity to run loadBalance, so one click both acknowledges
 * the message and continues.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class DismissAndRunListener implements View.OnClickListener {
	final CompManageActivity activity;
	final ContactDialog dialog;

	DismissAndRunListener(CompManageActivity manageActivity, ContactDialog cd) {
		activity = manageActivity;
		dialog = cd;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.loadBalance();
	}
}
