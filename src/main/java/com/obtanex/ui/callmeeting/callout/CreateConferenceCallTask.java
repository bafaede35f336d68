/*
 * Asks the meeting service in the background to call a list of members, showing a progress dialog
 * meanwhile, then reports the outcome with toasts. Callers set the user list and an optional
 * callback through the chained setters before execute. On success, the parsed JSON goes to the
 * callback. When the JSON also names a positive meeting id and a phone number,
 * ModifyPhoneStateService is started with them.
 */
package com.obtanex.ui.callmeeting.callout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.incall.ModifyPhoneStateService;
import com.obtanex.quameeting.R;
import com.obtanex.ui.callmeeting.IncallStateHandler;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateConferenceCallTask extends AsyncTask {
	Context context;
	UserManager userManager;
	ProgressDialog progressDialog;
	ArrayList userList;
	ResultCallback callback;

	public CreateConferenceCallTask(Context context, UserManager service) {
		this.context = context;
		this.userManager = service;
	}

	public CreateConferenceCallTask setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}
	
	public CreateConferenceCallTask setUserList(ArrayList userList) {
		this.userList = userList;
		return this;
	}

	/**
	 * Runs on the worker thread through doInBackground.
	 */
	protected HttpResult fetch(Void... params) {
		return userManager.meetingService.callMeetingMembers(userList);
	}

	protected void handleResult(HttpResult result) {
		// Dismissed first so every outcome, including the exceptions caught below, closes the
		// dialog.
		if (progressDialog != null) progressDialog.dismiss();
		
		if (result == null) {
			Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
		}
		else try {
			// With errorType 1 the response body arrives as JSON in errorMessage; any other type
			// is shown as a plain error text.
			if (result.errorType == 1) {
				JSONObject jsonObject = new JSONObject(result.errorMessage);
				int state = jsonObject.getInt("st");
				if (state == 1) {
					Toast.makeText(context, R.string.SUCCESS_CREATE_CONFERENCE_CALL, Toast.LENGTH_SHORT).show();
					// The callback fires before the service starts; if meetplaceID or toshowPhone
					// is missing, the getter then throws and the catch shows the message as a
					// toast.
					if (callback != null) callback.onResult(jsonObject);
					
					int meetingid = jsonObject.getInt("meetplaceID");
					String callPhoneNumber = jsonObject.getString("toshowPhone");
					if (meetingid > 0 && !CommonUtils.isEmpty(callPhoneNumber)) {
						Intent intent = new Intent(context, ModifyPhoneStateService.class);
						intent.putExtra("operation", 102);
						intent.putExtra("IPhoneStateHandle", IncallStateHandler.class.getName());
						intent.putExtra("incomeNumber", callPhoneNumber);
						intent.putExtra("meetingid", meetingid);
						context.startService(intent);
						
					}
				}
				else {
					String msg = jsonObject.getString("msg");
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}
			else Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			// Catches malformed JSON and missing keys such as st, so one bad reply ends in a toast
			// instead of a crash.
			ex.printStackTrace();
			Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... args) {
		return fetch();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HttpResult) result);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null) progressDialog = DialogUtils.createProgressDialog(context, context.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}
}
