/*
 * Positive-button handler of the month load error dialog. It dismisses the dialog and re-runs
 * LoadMonthTask for the same date unless a load is already running.
 */
package com.obtanex.ui.callmeeting;

import android.content.DialogInterface;

import java.util.Date;

final class RetryMonthListener implements DialogInterface.OnClickListener {
	final CalendarFragment fragment;
	final Date date;
	
	RetryMonthListener(CalendarFragment fragment, Date date) {
		this.fragment = fragment;
		this.date = date;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!CalendarFragment.loadingMonth) {
			new LoadMonthTask(fragment, date).execute();
		}
	}
}
