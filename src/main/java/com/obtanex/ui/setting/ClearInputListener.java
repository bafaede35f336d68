/*
 * Dialog button handler for CallIncrementActivity. It empties the card number and card password
 * fields only when clearFields is true; otherwise the click does nothing.
 */
package com.obtanex.ui.setting;

import android.content.DialogInterface;

final class ClearInputListener implements DialogInterface.OnClickListener {
	final CallIncrementActivity activity;

	final boolean clearFields;

	ClearInputListener(CallIncrementActivity activity, boolean clearFields) {
		this.activity = activity;
		this.clearFields = clearFields;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (clearFields) {
			activity.cardNumberEdit.setText("");
			activity.cardPasswordEdit.setText("");
		}

	}
}
