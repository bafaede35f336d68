/*
 * Requests an SMS verification code from the "getcredit" API off the UI thread, showing a progress
 * dialog stored on the screen. When errorType is 1, the reply body in errorMessage is parsed as
 * JSON. If "st" is 1, the request time is recorded and a 60-tick countdown is started. Otherwise
 * the server's "msg" is shown and the button is freed. Other error types free the button and show
 * a network or generic failure toast.
 */
package com.obtanex.ui.resetpsw;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class GetVcodeTask extends AsyncTask {

	final ResetPassword resetPassword;

	GetVcodeTask(ResetPassword resetpassword) {
		resetPassword = resetpassword;
	}

	/**
	 * Runs on the background thread. It sends the phone number with flag "1" through the
	 * conference call service and returns its HttpResult unchanged.
	 */
	protected HttpResult requestVcode(String params[]) {
		Map map = new HashMap();
		String s = params[0];
		map.put("phone", s);
		map.put("flag", "1");
		return resetPassword.userManager.conferenceCallService.callApi("getcredit",
				map);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleVcodeResult((HttpResult) result);
	}

	protected void handleVcodeResult(HttpResult httpresult) {
		super.onPostExecute(httpresult);
		resetPassword.progressDialog.dismiss();
		// errorType 1 is the only case whose errorMessage is read as a JSON reply; 2 maps to the
		// network-error toast and any other value to the generic failure toast.
		if (httpresult.errorType == 1)
			try {
				GetVcodeTimerTask getvcodetimertask = new GetVcodeTimerTask(
						this);
				JSONObject jsonobject = new JSONObject(
						httpresult.errorMessage);
				if (Integer.parseInt(jsonobject.getString("st")) == 1) {
					// Kept in a static field so a recreated ResetPassword can resume the countdown
					// from wall-clock time.
					ResetPassword.lastVcodeTime = new Date();
					resetPassword.sendStatusText.setText("我们给你发送了一条短信，请将短信中的验证码填写在下面");
					resetPassword.timer = new Timer(true);
					resetPassword.countdown = Integer.valueOf(60);
					// The first tick comes after 1.1 s, then one every 1.1 s, so the 60 ticks take
					// about 66 s of real time.
					resetPassword.timer.schedule(getvcodetimertask,
							1100L, 1100L);
				} else {
					resetPassword.getVcodeButton.setEnabled(true);
					Toast.makeText(resetPassword.activity,
							jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				// Checked whether or not "st" was 1. When "tindex" is 5 or more, the status text
				// is replaced and the button disabled, overriding the success text set above.
				if (Integer.parseInt(jsonobject.getString("tindex")) >= 5) {
					resetPassword.sendStatusText
							.setText("你获取验证码的次数已经超过5次.");
					resetPassword.getVcodeButton.setEnabled(false);
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				resetPassword.getVcodeButton.setEnabled(true);
			}
		else if (httpresult.errorType == 2)
		{
			resetPassword.getVcodeButton.setEnabled(true);
			Toast.makeText(resetPassword.activity, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else
		{
			resetPassword.getVcodeButton.setEnabled(true);
			Toast.makeText(resetPassword.activity, R.string.regist_first_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		resetPassword.progressDialog = DialogUtils.createProgressDialog(
				resetPassword.activity, "正在获取验证码");
		resetPassword.progressDialog.show();
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return requestVcode((String[]) params);
	}
}
