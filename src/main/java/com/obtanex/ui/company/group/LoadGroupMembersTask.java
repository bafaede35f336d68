/*
 * Asks the company manager to fetch a group's members on a worker thread and shows a progress
 * dialog until the fetch ends. As in GroupMemberTask, only the exact string "1" counts as success.
 * On success the callback runs with null, so it gets a signal and no member data.
 */
package com.obtanex.ui.company.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ResultCallback;

public class LoadGroupMembersTask extends AsyncTask<Void, Void, String> {
	Context context;
	GroupListInfo group;
	ProgressDialog progressDialog;
	private ResultCallback callback;

	public LoadGroupMembersTask(Context context, GroupListInfo group) {
		this.context = context;
		this.group = group;
	}
	
	public LoadGroupMembersTask setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected String doInBackground(Void... params) {
		return LingxiApplication.getInstance().getUserManager().companyManager.fetchGroupActors(group);
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if(result == null || !"1".equals(result)) {
			// Any other result, null included, becomes the toast text.
			Toast.makeText(AppContext.getInstance().getContext() , result, Toast.LENGTH_SHORT).show();
		} else {
		    if (callback != null) {
		        callback.onResult(null);
		    }
		}
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The null check keeps a single dialog per task, and an AsyncTask can be executed only
        // once anyway.
        if (progressDialog == null)
            progressDialog = DialogUtils.createProgressDialog(this.context, "获取分组成员...");
        progressDialog.show();
    }
    
    
}
