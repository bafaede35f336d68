/*
 * Handles the confirming click of the quit dialog. It disables the clicked view so it can't be
 * tapped again, sets quitting, starts DeleteRecordTask for the current company and user with
 * ActivateCallback attached, and closes the dialog.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class ActivateListener implements View.OnClickListener {
	final CompManageActivity activity;
	final ContactDialog dialog;

	ActivateListener(CompManageActivity manageActivity, ContactDialog cd) {
		activity = manageActivity;
		dialog = cd;
	}

	@Override
	public synchronized void onClick(View v) {
		v.setEnabled(false);
		// quitting is set before the delete starts, so CompanyChangeObserver keeps the activity
		// open when the record disappears.
		activity.quitting = true;
		new DeleteRecordTask(activity, activity.company.compId,
				activity.sessionManager.getUserId())
				.setCallback(new ActivateCallback(this)).execute(new Void[0]);
		dialog.dismiss();
	}
}
