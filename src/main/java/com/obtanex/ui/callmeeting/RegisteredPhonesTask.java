package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

/**
 * Asks the server which of the phones are registered off the main thread, then runs startCall
 * again with the answer in registeredPhones.
 */
class RegisteredPhonesTask extends AsyncTask<String, Void, String>{
	ProgressDialog dialog;
	final MeetingCallTimePlaceUserActivity activity;
	final boolean times;
	RegisteredPhonesTask(MeetingCallTimePlaceUserActivity ctx, boolean times) { activity = ctx; this.times = times; }
	
	protected void onPreExecute() {
		dialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.loading));
		dialog.show();
	}
	
	@Override
	protected String doInBackground(String... phones) {
		return activity.filterRegisteredPhones(phones[0]);
	}
	
	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		if (activity.isFinishing()) return;
		activity.registeredPhones = result;
		activity.startCall(times);
		activity.registeredPhones = null;
	}
}
