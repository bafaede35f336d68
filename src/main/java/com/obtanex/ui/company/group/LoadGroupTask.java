/*
 * Calls fetchGroupList for one group id in the background. onPreExecute shows a progress dialog,
 * fetchInBackground makes the call on the worker thread, and onResult dismisses the dialog and
 * reacts to the reply text.
 */
package com.obtanex.ui.company.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ResultCallback;

public class LoadGroupTask extends AsyncTask<Void, Void, String> {
	ProgressDialog progressDialog;
	Context context;
	int groupId;
	
	private ResultCallback callback;
	
	public LoadGroupTask(Context context, int groupId) {
		this.groupId = groupId;
		this.context = context;
	}
	
	public LoadGroupTask setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}
	
	protected String fetchInBackground(Void... params) {
		LingxiApplication app = LingxiApplication.getInstance();
		return app.getUserManager().companyManager.fetchGroupList(groupId);
	}

	protected void onResult(String s) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only the exact reply "1" counts as success, and the callback then gets null, so no reply
		// data reaches it; any other reply is shown as toast text.
		if (s != null && "1".equals(s)) {
			if (callback != null) {
				callback.onResult(null);
			}
		} else {
			Toast.makeText(AppContext.getInstance().getContext(), s, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built from the constructor's context, which must be able to host a dialog.
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(context, "获取分组...");
		}
		progressDialog.show();
	}

}
