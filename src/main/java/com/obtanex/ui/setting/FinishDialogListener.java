/*
 * Finishes CallIncrementActivity on a click of any dialog button, whatever index which holds.
 */
package com.obtanex.ui.setting;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
	final CallIncrementActivity activity;

	FinishDialogListener(CallIncrementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
