/*
 * Fetches the Weixin configuration from the conference call service on a background thread while a
 * logging-in progress dialog is shown, then passes the raw HttpResult, null included, to the
 * callback.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

public class LoginTask extends AsyncTask<Integer, String, HttpResult> {

	private Context context;
	private ResultCallback callback;
	ProgressDialog progressDialog;
	
	public LoginTask(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns this so the callback can be chained between the constructor and execute.
	 */
	public LoginTask setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * The Integer parameters are ignored; the request takes no input.
	 */
	protected HttpResult requestLogin(Integer... params) {
		return LingxiApplication.getInstance().getUserManager().conferenceCallService.getWeixinConfig();
	}
  
	protected void onResult(HttpResult result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (callback != null)
			callback.onResult(result);
	}

	@Override  
	protected HttpResult doInBackground(Integer... params) {
		return requestLogin(params);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		onResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(context, context.getString(R.string.INFO_LOGINING));
		}
		progressDialog.show();
	}
	
}
