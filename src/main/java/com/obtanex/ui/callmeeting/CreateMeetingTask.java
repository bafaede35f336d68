/*
 * Fetches a meeting's participants in the background and feeds them to MeetingCreatedSendActivity.
 * onPreExecute shows a progress dialog, and doInBackground calls requestMeetingActors with the
 * activity's meetingId. onPostExecute passes the HttpResult to onResult, which dismisses the
 * dialog and parses the reply.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

class CreateMeetingTask extends AsyncTask<Void, Void, HttpResult>{
	ProgressDialog dialog;
	final MeetingCreatedSendActivity activity;
	CreateMeetingTask(MeetingCreatedSendActivity ctx) { activity = ctx; }
	
	protected HttpResult sendRequest(Void... params){
		return activity.userManager.meetingService.requestMeetingActors(activity.meetingId);
	}
	
	protected void onPreExecute() {
		if (dialog == null){
			dialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.INFO_LOGINING));
		}
		dialog.show();
	}
	
	protected void onResult(HttpResult result) {
		if (dialog != null){
			dialog.dismiss();
		}
		if (result == null){
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try{
			// Only errorType 1 is parsed, and then errorMessage must hold a JSON body. If its "st"
			// is 1, the users are parsed and both the sent and unsent lists are refilled; any
			// other value shows "msg". A malformed body or a missing key lands in the catch, which
			// toasts the exception message.
			if (result.errorType == 1){
				JSONObject json = new JSONObject(result.errorMessage);
				int st = json.getInt("st");
				if (st == 1) {
					activity.parseUsers(json.toString());
					activity.fillSendUsers();
					activity.fillUnsendUsers();
				}else{
					Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected HttpResult doInBackground(Void... params) {
		return sendRequest(params);
	}
	
	@Override
	protected void onPostExecute(HttpResult result) {
		onResult(result);
	}
}
