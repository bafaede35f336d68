package com.obtanex.ui.contact;

import android.os.AsyncTask;

import com.obtanex.util.HttpResult;

/**
 * Fetches the user of "intent_qua_id" (getUInfo) and shows it.
 */
final class SearchQuaidUserInfoTask extends AsyncTask<Integer, Void, HttpResult> {

	final SearchQuaidUserInfoActivity activity;

	SearchQuaidUserInfoTask(SearchQuaidUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HttpResult doInBackground(Integer... params) {
		return activity.userManager.contactManager.fetchUserInfo(params[0]);
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		if (result != null) {
			activity.result = result;
			activity.fillUserInfo();
		}
	}
}
