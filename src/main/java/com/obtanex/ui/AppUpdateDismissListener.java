package com.obtanex.ui;

import android.content.DialogInterface;

/**
 * Button handler that closes the dialog and nothing else.
 */
final class AppUpdateDismissListener implements DialogInterface.OnClickListener{
	final AppUpdateDialogActivity activity;

	AppUpdateDismissListener(AppUpdateDialogActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
