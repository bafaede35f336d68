/*
 * Posts a new topic or a reply from OrgTopicAddActivity off the main thread. onPreExecute shows a
 * progress dialog, doInBackground calls postTopic, and onPostExecute hands the result to
 * showResult, which dismisses the dialog, shows a toast and either finishes the activity or
 * re-enables the submit view. The text, image path, type and ids are all read from the activity's
 * fields.
 */
package com.obtanex.ui.group;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;

class SendTopicTask extends AsyncTask<Void, Void, Boolean> {

	ProgressDialog progressDialog;
	final OrgTopicAddActivity activity;
	/** The submit button disabled while this send runs (none from the title bar's send). */
	View submit;
	
	SendTopicTask(OrgTopicAddActivity activity) {
		this.activity = activity;
	}
	
	protected Boolean postTopic(Void... args) {
		String content = activity.contentEdit.getText().toString();
		ArrayList<String> paths = new ArrayList<String>();
		boolean sendStatus = false;
		
		if(CommonUtils.isNotEmpty(activity.imagePath)){
			paths.add(activity.imagePath);
		}
		
		// Type 0 posts a new topic to orgId and type 1 replies to the loaded topic; any other
		// type, an empty orgId or a null topic sends nothing and reports failure.
		switch (activity.type) {
			case 0:{
				if (CommonUtils.isEmpty(activity.orgId)) {
					return sendStatus;
				}
				
				sendStatus = activity.userManager.orgTopicApi.postTopic(
						activity.orgId, content, paths, activity.typeFrom,activity.extId);
				break;
			}
			case 1:{
				if (activity.topic == null) {
					return sendStatus;
				}
				
				sendStatus = activity.userManager.orgTopicApi.postTopic(
						activity.topic.orgId, activity.topic.id, content, paths, activity.typeFrom,activity.extId);
				break;
			}
		}
		
		return sendStatus;
	}

	protected void showResult(Boolean sendStatus) {
		this.progressDialog.dismiss();
		if (sendStatus) {
			
			Toast.makeText(activity, R.string.SUCCESS_SEND_INFO, Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.FAILURE_SEND_INFO, Toast.LENGTH_LONG).show();
			if (submit != null)
				submit.setEnabled(true);
		}
		// The keyboard is hidden after success and failure alike.
		activity.hideKeyboard();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return postTopic(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}

}
