/*
 * Looks up a friend by phone on a background thread, then turns the reply into a dialog or a toast
 * on the UI thread. onPreExecute shows a progress dialog, doInBackground calls requestInvite, and
 * onPostExecute passes the result to handleResult. handleResult dismisses the progress dialog,
 * calls any callback set with setCallback, and reads the reply as JSON. A registered user gets a
 * confirmation dialog; an unregistered one gets an SMS invite dialog.
 */
package com.obtanex.ui.contact;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteTask extends AsyncTask<String, Object, HttpResult> {
	
	Context context;
	UserManager bll;
	ResultCallback callback;
	ProgressDialog progressDialog;
	
	public InviteTask(Context context, final UserManager bll) {
		this.context = context;
		this.bll = bll;
	}
	
	private void showInviteSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("成功发送邀请");
		builder.setMessage("已成功发送邀请，请等待对方同意加为好友！");
		builder.setPositiveButton(R.string.confirm, new OkClickListener(this));
		builder.create().show();
	}
	
	private void showInviteSmsDialog(String phone, String message){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("短信邀请");
        builder.setMessage("您将要给好友发送一条邀请短信！");
        builder.setPositiveButton(R.string.confirm, new SendSmsListener(this, phone, message));
        builder.setNeutralButton(R.string.cancel, new DismissListener(this));
        builder.create().show();
	}
	
	public InviteTask setCallback(ResultCallback callback){
		this.callback = callback;
		return this;
	}

	protected HttpResult requestInvite(String... params) {
		// Only the first argument, the phone number, is sent; callers must pass at least one.
		return bll.contactManager.addFriendByPhone(params[0]);
	}
	
	protected void handleResult(HttpResult result){
		// progressDialog is created in onPreExecute, which runs before onPostExecute calls this.
		progressDialog.dismiss();
		if (callback != null){
			// The callback sees every result, including null, before any message is shown.
			callback.onResult(result);
		}
		if (result == null) {
			Toast.makeText(context, R.string.FAILURE_GET_DATA, Toast.LENGTH_LONG).show();
		}else if (result.errorType != 1) {
			result.showError(context);
		}else {
			try {
				// On success the reply body arrives in errorMessage. An "st" of 1 means the lookup
				// succeeded; any other value shows the server's "msg" text.
				JSONObject jsonObj = new JSONObject(result.errorMessage);
				if (jsonObj.getInt("st") == 1) {
					int isreg = jsonObj.getInt("isreg");
					String phone = jsonObj.getString("phone");
					
					if (isreg == 1) {
						showInviteSuccessDialog();
					} else {
						String message;
						if (jsonObj.has("smsmsg")) {
							message = jsonObj.getString("smsmsg");
						} else {
							message = "我正在使用一刻多方通话，呼入免费，两人之间话费最低5分钱。赶紧注册吧。下载地址:"
									+ ConfigReader.getProperty("downapk");
						}
						showInviteSmsDialog(phone, message);
					}
				} else {
					Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.FAILURE_GET_DATA, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected HttpResult doInBackground(String... params) {
		return requestInvite(params);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		handleResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(context, context.getString(R.string.INFO_LOGINING));
		progressDialog.show();
	}

}
