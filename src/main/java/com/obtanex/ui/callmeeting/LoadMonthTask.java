/*
 * Syncs one month's meeting places in the background while a progress dialog shows. It then either
 * reloads that month in CalendarFragment or offers a retry. CalendarFragment.loadingMonth is
 * raised in onPreExecute and lowered when the result arrives, so loadMonth and RetryMonthListener
 * start no second task meanwhile.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

import java.util.Calendar;
import java.util.Date;

class LoadMonthTask extends AsyncTask<Void, Integer, String> {
	Date date;
	final CalendarFragment fragment;
	private ProgressDialog progressDialog;

	public LoadMonthTask(CalendarFragment fragment, Date date) {
		this.fragment = fragment;
		this.date = date;
	}

	protected String loadMonthData(Void... params) {
		return fragment.userManager.meetingService.syncMeetingPlaces(date, null);
	}

	@Override
	protected void onPreExecute() {
		CalendarFragment.loadingMonth = true;
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(fragment.getActivity(),
					fragment.getActivity().getString(R.string.loading));
		}
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadMonthData(params);
	}

	protected void onMonthLoaded(String result) {
		CalendarFragment.loadingMonth = false;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only the exact string "1" counts as success; null or any other reply shows the retry
		// dialog for the same date.
		if (result == null || !result.equals("1")) {
			fragment.showLoadError(date);
		}
		else {
			fragment.currentMonth.setTime(date);
			fragment.loadMonth(fragment.currentMonth.get(Calendar.YEAR), fragment.currentMonth
					.get(Calendar.MONTH));
		}
	}

	@Override
	protected void onPostExecute(String result) {
		onMonthLoaded(result);
	}
}
