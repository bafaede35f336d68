/*
 * Creates a meeting place through the meeting service in the background. Each setter stores one
 * request field and returns this, so calls can be chained before execute. The fields are read only
 * in sendRequest on the worker thread, so they must all be set before execute is called. onResult
 * dismisses the progress dialog; when the JSON reply's "st" is 1, it shows the success toast and
 * passes the parsed JSON to the callback.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class InviteTask extends AsyncTask<Void, Void, HttpResult>{
	ProgressDialog dialog;
	UserManager service;
	Context context;
	String meetingName, meetingNote;
	/**
	 * showResult and meetingNote have no setter, so they reach the request as true and null unless
	 * assigned directly from this package.
	 */
	boolean showResult = true;
	Date startTime = null, endTime = null;
	boolean sendNotice = true;
	boolean forceRefresh = false;
	ArrayList users;
	ResultCallback callback;
	public InviteTask(Context ctx, UserManager service) { 
		super();
		context = ctx;
		this.service = service;
	}
	
	public InviteTask setCallback(ResultCallback cb) {
		callback = cb;
		return this;
	}
	
	public InviteTask setForceRefresh(boolean force) {
		forceRefresh = force;
		return this;
	}
	
	public InviteTask setMeetingName(String meetingNamep) {
		meetingName = meetingNamep;
		return this;
	}
	
	public InviteTask setUsers(ArrayList usersp) {
		users = usersp;
		return this;
	}
	
	public InviteTask setStartTime(Date startTimep) {
		startTime = startTimep;
		return this;
	}
	
	public InviteTask setEndTime(Date endTimep) {
		endTime = endTimep;
		return this;
	}
	
	public InviteTask setSendNotice(boolean isSend) {
		sendNotice = isSend;
		return this;
	}
	
	/**
	 * file is passed with the request and stays null unless assigned directly.
	 */
	File file = null;
	
	protected HttpResult sendRequest(Void... params){
		return service.meetingService.createMeetingPlace(meetingName, meetingNote, startTime, endTime, users, showResult, sendNotice, file, forceRefresh);
	}
	
	protected void onPreExecute() {
		if (dialog == null){
			dialog = DialogUtils.createProgressDialog(context, context.getString(R.string.INFO_LOGINING));
		}
		dialog.show();
	}
	
	protected void onResult(HttpResult result) {
		if (dialog != null){
			dialog.dismiss();
		}
		if (result == null){
			Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try{
			// Only errorType 1 carries a JSON body. An "st" of 1 hands the parsed JSONObject to
			// the callback, which is the shape DetailNoRegUserCallback checks for. Any other value
			// toasts "msg", and a JSON error toasts the exception message.
			if (result.errorType == 1){
				JSONObject json = new JSONObject(result.errorMessage);
				int st = json.getInt("st");
				if (st == 1) {
					Toast.makeText(context, R.string.qm_invite_success, Toast.LENGTH_SHORT).show();
					if (callback != null) callback.onResult(json);
				}else{
					Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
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
