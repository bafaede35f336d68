/*
 * Fetches a recharge order from the server off the UI thread, then starts payment for it.
 * onPreExecute shows progressDialog, and doInBackground posts the request through the conference
 * call service. onPostExecute dismisses the dialog and reads the reply. A reply with st 1 hands
 * the order id to PayManager together with a PayEventListener, which reuses progressDialog for
 * state updates and reports the outcome.
 */
package com.obtanex.ui.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;
import com.southstandard.payment.PayManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class RechargeOrderTask extends AsyncTask<Object, Object, HttpResult> {

	final PayClickListener owner;

	RechargeOrderTask(final PayClickListener owner) {
		this.owner = owner;
	}

	/**
	 * Created in onPreExecute, which AsyncTask runs before the other steps, and later reused by
	 * PayEventListener, so it exists for onPostExecute and every payment callback.
	 */
	ProgressDialog progressDialog;
	private String subject;

	@Override
	protected HttpResult doInBackground(final Object... params) {
		// execute must receive three arguments in this order: token string, request map, order
		// subject; any other types fail these casts. subject is stored for the pay call in
		// onPostExecute.
		final String token = (String) params[0];
		@SuppressWarnings("unchecked")
		final Map<String, String> requestContent = (Map<String, String>) params[1];
		this.subject = (String) params[2];
		// 30000 is the timeout argument passed to callUrl.
		return this.owner.activity.userManager.conferenceCallService.callUrl(ConfigReader.getProperty("getorders"), token, requestContent, 30000);
	}

	@Override
	protected void onPostExecute(final HttpResult result) {
		super.onPostExecute(result);
		this.progressDialog.dismiss();

		// With errorType 1 the body is read from errorMessage as JSON. An st of 1 carries an
		// orderid that starts payment; any other st carries a msg that is shown as a toast.
		if (result.errorType == 1) {
			try {
				final JSONObject jsonobject = new JSONObject(result.errorMessage);
				final int resultId = jsonobject.getInt("st");

				if (resultId == 1) {
					final String orderId = jsonobject.getString("orderid");
					final PayManager payManager = PayManager.getInstance(this.owner.activity.context);
					payManager.setBindMobile(this.owner.phone);
					payManager.setSilent(true);

					/*
					 * 现在请求支付
					 */
					payManager.pay("YOUR_PAYMENT_APP_ID", this.subject, orderId, "YOUR_PAYMENT_APP_KEY", new PayEventListener(this));
				} else {
					Toast.makeText(this.owner.activity.context, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (final JSONException e6) {
				// A reply that is not valid JSON or lacks a key is only printed, and the flag
				// below is still set.
				e6.printStackTrace();
			}
			// latelyHasRacharge is stored for every errorType 1 reply, whatever st held.
			this.owner.activity.prefs.edit().putBoolean("latelyHasRacharge", true).commit();
		} else {
			// errorType 2 shows a network toast. errorType 3 shows a failed result dialog, logs
			// the error and also stores latelyHasRacharge. Any other value does nothing beyond the
			// dismissal above.
			switch (result.errorType) {
				case 2:
					Toast.makeText(this.owner.activity.context, R.string.err_network, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					this.owner.activity.showResultDialog(false, null);
					Logger.error(this.owner.activity.className, this.owner.activity.getString(R.string.err_http_request));
					this.owner.activity.prefs.edit().putBoolean("latelyHasRacharge", true).commit();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = DialogUtils.createProgressDialog(this.owner.activity.context, this.owner.activity.getString(R.string.setting_recharge_get_order));
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}
}
