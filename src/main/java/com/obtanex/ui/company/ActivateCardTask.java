/*
 * Activates a card off the UI thread and reports the outcome to CompManageActivity. onPreExecute
 * shows a progress dialog. doInBackground sends the first execute argument to the company
 * manager's getVipCardInfoRequest. onPostExecute then dismisses the dialog and either opens the
 * recharge success dialog or shows a toast.
 */
package com.obtanex.ui.company;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

// 激活充值卡任务
class ActivateCardTask extends AsyncTask<String, Void, HttpResult> {
	private ProgressDialog progressDialog;
	final CompManageActivity activity;

	ActivateCardTask(CompManageActivity a) {
		this.activity = a;
	}

	@Override
	protected HttpResult doInBackground(String... params) {
		return activate(params);
	}

	/**
	 * Only params[0] is read, so execute must be given at least one string.
	 */
	protected HttpResult activate(String... params) {
		HttpResult result = this.activity.sessionManager.companyManager
				.getVipCardInfoRequest(params[0]);
		return result;
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		handleResult(result);
	}

	protected void handleResult(HttpResult result) {
		super.onPostExecute(result);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result == null) {
			Toast.makeText(this.activity, "操作失败", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// With errorType 1, errorMessage holds a JSON body: an st of 1 opens the success
				// dialog, and any other st shows the server's msg text.
				if (result.errorType == 1) {
					JSONObject obj = new JSONObject(result.errorMessage);
					if (obj.getInt("st") == 1) {
						this.activity.showRechargeSuccessDialog();
					} else {
						Toast.makeText(this.activity, obj.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this.activity, result.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A parse error or a missing st or msg key ends up here, and the toast shows the
				// exception message.
				e.printStackTrace();
				Toast.makeText(this.activity, e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(this.activity,
					"正在激活充值卡...");
		}
		progressDialog.show();
	}
}
