/*
 * Only dismisses the share confirmation dialog, so no SubmitTask is started for the account.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class ShareConfirmCancelListener implements View.OnClickListener {
	final CompShareAccountActivity activity;
	final ContactDialog dialog;

	ShareConfirmCancelListener(CompShareAccountActivity shareActivity, ContactDialog cd) {
		activity = shareActivity;
		dialog = cd;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
