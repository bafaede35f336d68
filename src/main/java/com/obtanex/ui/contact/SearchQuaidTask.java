package com.obtanex.ui.contact;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

/**
 * Looks the id up on the server (getUInfo); a found user opens SearchQuaidUserInfoActivity with
 * the result as "info".
 */
final class SearchQuaidTask extends AsyncTask<Integer, Void, HttpResult> {

	final SearchQuaidActivity activity;

	SearchQuaidTask(SearchQuaidActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.SENDDING_INFO));
		activity.progressDialog.show();
	}

	@Override
	protected HttpResult doInBackground(Integer... params) {
		return activity.userManager.contactManager.fetchUserInfo(params[0]);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		activity.progressDialog.dismiss();
		activity.searchButton.setEnabled(true);
		try {
			if (result != null && result.errorType == 1 && new JSONObject(result.errorMessage).getInt("st") == 1) {
				activity.startActivity(new Intent(activity, SearchQuaidUserInfoActivity.class).putExtra("info", result));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(activity, R.string.INFO_QUAID_INPUT_ERROR, Toast.LENGTH_SHORT).show();
	}
}
