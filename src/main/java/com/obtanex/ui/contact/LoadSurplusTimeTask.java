/*
 * Calls the API type given as the first param, with the Map given second, under a 10-second
 * timeout. A non-cancelable loading dialog shows meanwhile. A reply with st 1 stores its balance
 * in the activity's surplusTime, and the present-time dialog then opens whenever surplusTime is
 * not -1.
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

/**
 * Fetches the available balance, stores it in surplusTime, then opens the present-time dialog.
 */
class LoadSurplusTimeTask extends AsyncTask<Object, Void, HttpResult> {

	final ContactInfoActivity activity;

	LoadingDialogFragment loadingDialog;

	LoadSurplusTimeTask(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HttpResult doInBackground(Object... params) {

		String type = (String) params[0];
		Map param = (Map) params[1];

		return activity.userManager.conferenceCallService.callApiWithTimeout(type, param, 10000);

	}

	protected void onPostExecute(HttpResult result) {
		super.onPostExecute(result);

		// The dialog is created in onPreExecute; the null check only guards the dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		// surplusTime changes only when st is 1; a JSON error is just logged.
		if (result.errorType == 1) {
			try {
				JSONObject json = new JSONObject(result.errorMessage);
				if (json.getInt("st") == 1) {
					activity.surplusTime = json.getInt("balance");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (result.errorType == 2) {
			// errorType 2 gets the network-error text; any other type besides 1 gets the balance
			// message.
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(activity, R.string.contact_info_surplus_time,
					Toast.LENGTH_SHORT).show();
		}

		// This reads surplusTime whatever this call's outcome, so a balance stored by an earlier
		// load still opens the dialog; -1 counts as no balance known.
		if (activity.surplusTime != -1) {
			activity.showPresenterDialog(activity.surplusTime);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		loadingDialog = new LoadingDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(LoadingDialogFragment.ARG_CANCELABLE, false);
		bundle.putString(LoadingDialogFragment.ARG_MESSAGE, "加载可用通话时长");
		loadingDialog.setArguments(bundle);
		loadingDialog.show(
				activity.getSupportFragmentManager(), "loadingDialog");

	}

}
