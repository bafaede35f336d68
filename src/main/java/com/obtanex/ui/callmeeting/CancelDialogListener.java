/*
 * Negative-button handler of the month load error dialog; it only dismisses the dialog and starts
 * no retry.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final CalendarFragment fragment;
	
	CancelDialogListener(CalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
