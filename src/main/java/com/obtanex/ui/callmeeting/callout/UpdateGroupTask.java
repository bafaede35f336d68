/*
 * Sends a person-group edit for a meeting to the meeting service in the background, showing a
 * progress dialog meanwhile. Callers set the mode, meeting id, content, user ids and callback with
 * the chained setters before execute; mode and meetingId stay 0 if never set. A reply of exactly
 * "1" calls the callback with null, and any other reply goes to a toast.
 */
package com.obtanex.ui.callmeeting.callout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ResultCallback;
import com.obtanex.bll.meeting.UserManager;

import java.util.ArrayList;

public class UpdateGroupTask extends AsyncTask {
	Context context;
	UserManager userManager;
	private ProgressDialog progressDialog;
	String content;
	ResultCallback callback;
	ArrayList userIds;
	int meetingId;
	int mode = 0;

	public UpdateGroupTask(Context context) {
		this.context = context;
		userManager = LingxiApplication.getInstance().getUserManager();
	}

	public UpdateGroupTask setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public UpdateGroupTask setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}

	public UpdateGroupTask setContent(String content) {
		this.content = content;
		return this;
	}

	public UpdateGroupTask setUserIds(ArrayList userIds) {
		this.userIds = userIds;
		return this;
	}

	protected String sendRequest(Void... voids) {
		return userManager.meetingService.editPersonGroup(mode, meetingId, content, userIds);
	}

	public UpdateGroupTask setMeetingId(int meetingId) {
		this.meetingId = meetingId;
		return this;
	}

	protected void handleResult(String result) {
		if (progressDialog != null) progressDialog.dismiss();
		if (result != null && "1".equals(result)) {
			if (callback != null) callback.onResult(null);
		} else {
			// The raw reply text is shown as the message.
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... args) {
		return sendRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		// Built once per task and dismissed in handleResult whatever the reply.
		if (progressDialog == null) progressDialog = DialogUtils.createProgressDialog(context, "请稍等...");
		progressDialog.show();
	}
}
