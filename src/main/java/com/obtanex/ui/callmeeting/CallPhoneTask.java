/*
 * Checks that both numbers needed to dial into a meeting are known, asks the meeting service for
 * whichever is missing off the UI thread, then places the call. sendRequest runs in
 * doInBackground: it requests a relation code when the user's own phone is empty and a call-in
 * number when the meeting's phone is empty. onPostExecute hands the reply to onResult, which
 * closes the progress dialog from onPreExecute and then either dials or shows a toast.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

class CallPhoneTask extends AsyncTask<Void, Void, String>{
	ProgressDialog dialog;
	final MeetingDetailActivity activity;
	CallPhoneTask(MeetingDetailActivity ctx) { activity = ctx; }
	
	/**
	 * Each step returns at once with any reply other than "1", a null reply included, and
	 * skipping both steps yields "1".
	 */
	protected String sendRequest(Void... params) {
		String result = null;	
		if (CommonUtils.isEmpty(activity.selfContact.phone)) {
			result = activity.userManager.meetingService.getRelationCode(activity.meeting, activity.selfContact);
			if (result == null || !result.equals("1")) return result;
		}	
		if (CommonUtils.isEmpty(activity.meeting.phone)) {
			result = activity.userManager.meetingService.getCallinNumber(activity.meeting);
			if (result == null || !result.equals("1")) return result;
		}
		return "1";
	}
	
	protected void onPreExecute() {
		// The dialog is created on first use and kept in the field so onResult can dismiss it.
		if (dialog == null){
			dialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.loading));
		}
		dialog.show();
	}
	
	protected void onResult(String result) {
		if (dialog != null){
			dialog.dismiss();
		}
		// Only the exact reply "1" dials. The URI joins the meeting number and the user's phone
		// with a comma, as in tel:<meeting phone>,<own phone>.
		if ("1".equals(result)) {
			Intent intent = new Intent("android.intent.action.CALL", 
					Uri.parse("tel:" + activity.meeting.phone + "," + activity.selfContact.phone));
			activity.startActivity(intent);
		}else if (CommonUtils.isEmpty(result)) {
			Toast.makeText(activity, R.string.err_request, Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		onResult(result);
	}
}
