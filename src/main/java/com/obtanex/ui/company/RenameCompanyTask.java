/*
 * Renames a company off the UI thread. The first execute argument is passed, with the stored
 * CompanyInfo, to updateCompanyName, and the string it returns decides the outcome. A progress
 * dialog is shown in onPreExecute and closed in showResult.
 */
package com.obtanex.ui.company;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.util.DialogUtils;

// 企业名称重命名任务
class RenameCompanyTask extends AsyncTask<String, Void, String> {
	CompanyInfo company;
	final CompNameManageActivity activity;
	private ProgressDialog progressDialog;

	public RenameCompanyTask(CompNameManageActivity a, CompanyInfo cif) {
		this.activity = a;
		company = cif;
	}

	protected String updateName(String... params) {
		return this.activity.manager.companyManager.updateCompanyName(
				this.company, params[0]);
	}

	protected void showResult(String result) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		// A result of "1" means success: a toast is shown and the activity finishes. Null gives a
		// generic failure toast, and any other string is shown as the error text.
		if (result != null && result.equals("1")) {
			// Toasts use the application context, so they are not tied to the activity that
			// finish() is about to close.
			Toast.makeText(AppContext.getInstance().getContext(), "成功更新企业名称",
					Toast.LENGTH_SHORT).show();
			this.activity.finish();
		} else if (result == null) {
			Toast.makeText(AppContext.getInstance().getContext(), "更新企业名称失败！",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(AppContext.getInstance().getContext(), result,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return updateName(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.progressDialog == null) {
			this.progressDialog = DialogUtils.createProgressDialog(
					this.activity, "正在修改企业通讯录名称...");
		}
		this.progressDialog.show();
	}
}
