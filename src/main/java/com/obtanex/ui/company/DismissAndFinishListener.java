/*
 * Closes the dialog and then finishes CompManageActivity, so a single click dismisses both the
 * dialog and the screen under it.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class DismissAndFinishListener implements View.OnClickListener {
	final CompManageActivity activity;
	final ContactDialog dialog;

	DismissAndFinishListener(CompManageActivity manageActivity, ContactDialog cd) {
		activity = manageActivity;
		dialog = cd;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
