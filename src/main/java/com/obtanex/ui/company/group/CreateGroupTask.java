/*
 * Creates a company group off the main thread. The fluent setters store company id, name and
 * members; onPreExecute shows a progress dialog, doInBackground calls createCompanyGroup, and
 * onPostExecute dismisses the dialog and reads the returned text. A success reply is passed to the
 * callback; any other reply is shown as a toast.
 */
package com.obtanex.ui.company.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ResultCallback;

import java.util.List;

public class CreateGroupTask extends AsyncTask<Void, Void, String> {
	private int compId;
	private String groupName;
	private List<CompanyMember> members;
	
	private Context context;
	private ResultCallback callback;
	ProgressDialog progressDialog;

	public CreateGroupTask(Context c) {
		context = c;
	}
	
	public CreateGroupTask setCompId(int id) {
		this.compId = id;
		return this;
	}
	
	public CreateGroupTask setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}
	
	public CreateGroupTask setGroupName(String name) {
		groupName = name;
		return this;
	}
	
	public CreateGroupTask setMembers(List<CompanyMember> users) {
		members = users;
		return this;
	}

	/**
	 * Runs on the worker thread and returns the text from createCompanyGroup for handleResult to
	 * read.
	 */
	protected String createInBackground(Void... params) {
		LingxiApplication app = LingxiApplication.getInstance();
		return app.getUserManager().companyManager.createCompanyGroup(compId, groupName, members);
	}

	protected void handleResult(String s) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A reply starting with "1_" counts as success, and the callback gets the text between the
		// first and second underscore, e.g. "1_42" passes "42". Any other text, such as an error
		// message, is shown as it is.
		if (s != null && s.startsWith("1_")) {
			if (callback != null) {
				callback.onResult(s.split("_")[1]);
			}
		} else {
			Toast.makeText(AppContext.getInstance().getContext(), s, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return createInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built from the constructor's context, which must be able to host a dialog, such as an
		// activity.
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(context, "请稍等...");
		}
		progressDialog.show();
	}
}
