/*
 * Dismisses the dialog. Only when status equals success, ignoring case, does it finish
 * CallIncrementActivity with result code 102 and a finish_bill_query extra set to true.
 */
package com.obtanex.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitResultListener implements DialogInterface.OnClickListener {

	final CallIncrementActivity activity;

	final String status;

	ExitResultListener(CallIncrementActivity a, String s) {
		activity = a;
		status = s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// status must not be null, because equalsIgnoreCase is called on it.
		boolean success = status.equalsIgnoreCase("success");
		if (success) {
			activity.setResult(102,
					new Intent().putExtra("finish_bill_query", true));
			activity.finish();
		}
	}
}
