/*
 * Submits a present-time request in the background behind a non-cancelable loading dialog and
 * reports the result. Params are a String API type, a Map of fields and an Integer amount;
 * doInBackground keeps the amount for onPostExecute. Success, meaning errorType 1 with st 1,
 * subtracts the amount from the activity's surplusTime.
 */
package com.obtanex.ui.contact;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.HttpResult;
import com.obtanex.ui.dialog2.LoadingDialogFragment;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PresentTimeTask extends AsyncTask<Object, Void, HttpResult> {

	final ContactInfoActivity activity;
	private int presentTime;
	LoadingDialogFragment loadingDialog;

	PresentTimeTask(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HttpResult doInBackground(Object... params) {

		String type = (String) params[0];
		Map param = (Map) params[1];
		// Written on the worker thread and read in onPostExecute, which AsyncTask runs after
		// doInBackground completes.
		presentTime = (Integer) params[2];

		return activity.userManager.conferenceCallService.callApiWithTimeout(type, param, 10000);
	}

	@Override
	protected void onPostExecute(HttpResult result) {

		super.onPostExecute(result);

		loadingDialog.dismiss();

		boolean isSuccess = false;

		if (result.errorType == 1) {
			try {
				JSONObject json = new JSONObject(result.errorMessage);
				int st = json.getInt("st");
				if (st == 1) {
					// Example: a balance of 60 with 10 presented leaves 60 - 10 = 50, with no new
					// query to the server.
					activity.surplusTime = activity.surplusTime
							- presentTime;
					Toast.makeText(activity,
							R.string.contact_info_present_ok,
							Toast.LENGTH_SHORT).show();
					isSuccess = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (result.errorType == 2) {
			// A network error gets its own message and returns, skipping the generic failure toast
			// below.
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Reached for an st other than 1, a JSON error, or any errorType besides 1 and 2.
		if (!isSuccess) {
			Toast.makeText(activity, R.string.contact_info_present_no,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		loadingDialog = new LoadingDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(LoadingDialogFragment.ARG_CANCELABLE, false);
		bundle.putString(LoadingDialogFragment.ARG_MESSAGE, "正在提交...");
		loadingDialog.setArguments(bundle);
		loadingDialog.show(
				activity.getSupportFragmentManager(), "okloadingDialog");

	}
}
