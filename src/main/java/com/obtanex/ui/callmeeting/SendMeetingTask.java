/*
 * Sends the activity's send and unsend user lists to the meeting service's callout request in the
 * background. On success it closes the screen and opens the meeting detail. The progress dialog
 * shown before the request is dismissed in onResult, whatever the reply.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

class SendMeetingTask extends AsyncTask<Void, Void, String>{
	ProgressDialog dialog;
	final MeetingCreatedSendActivity activity;
	SendMeetingTask(MeetingCreatedSendActivity ctx) { activity = ctx; }
	
	protected String sendRequest(Void... params){
		return activity.userManager.meetingService.calloutUsers(activity.meetingId, activity.sendUsers, activity.unsendUsers, activity.startType);
	}
	
	protected void onPreExecute() {
		if (dialog == null){
			dialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.INFO_LOGINING));
		}
		dialog.show();
	}
	
	protected void onResult(String result) {
		if (dialog != null){
			dialog.dismiss();
		}
		if (result == null){
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only a reply starting with "1_" counts as success; it finishes this activity and then
		// opens the meeting detail. Any other text is toasted as it stands.
		if (result.startsWith("1_")) { activity.finish(); activity.openMeetingDetail(); }
		else Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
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
