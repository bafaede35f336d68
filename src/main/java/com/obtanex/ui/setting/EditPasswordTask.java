package com.obtanex.ui.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.Md5Util;
import com.obtanex.util.SignHelper;

/**
 * 修改密码
 * 
 */
class EditPasswordTask extends AsyncTask {
	private ProgressDialog progressDialog;
	final EditPasswordActivity activity;

	EditPasswordTask(EditPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 验证旧密码并修改密码
	 * 
	 * @param params
	 *            密码参数：旧密码、新密码
	 * @return 1 修改成功，2 旧密码错误，0 修改失败
	 */
	protected Integer checkAndResetPassword(String... params) {
		Integer resetStatus = 0;
		// 获取本地密码比对
		String localPassword = activity.userManager.getSetting("password");
		if (CommonUtils.isEmpty(localPassword)) { // 如果本地密码为空，改用 fetchPassword 获取
			localPassword = activity.userManager.fetchPassword();
		}
		boolean checkStatus = false;
		if (params.length > 0) {
			String oldPassword = params[0]; // 旧密码
			if (!localPassword.equals(Md5Util.md5Hex(oldPassword))
					&& !localPassword.equals(Md5Util.md5Hex(SignHelper.sign(oldPassword)))) {
				return 2;
			}
			String newPassword = params[1]; // 新密码
			checkStatus = activity.userManager.resetPassword(activity.userManager.getUserId(), newPassword);

		}
		if (checkStatus) {
			activity.userManager.saveSetting("password", Md5Util.md5Hex(params[1]));
			resetStatus = 1;
		}
		return resetStatus;
	}

	/**
	 * 根据验证密码的结果进行相应的处理
	 * 
	 * @param result
	 *            验证的结果
	 */
	protected void handleResult(Integer result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result == 1) {
			Toast.makeText(activity, R.string.SUCCESS_EDIT_PASSWORD, Toast.LENGTH_LONG).show();
			activity.errorInfoView.setVisibility(View.GONE);
			activity.finish();
		} else if (result == 2) {
			activity.oldPasswordEdit.requestFocus();
			Toast.makeText(activity, R.string.INFO_CHECK_OLD_PASSWORD_ERROR, Toast.LENGTH_SHORT).show();
			activity.errorInfoView.setVisibility(View.VISIBLE);
			activity.errorInfoView.setText(R.string.INFO_CHECK_OLD_PASSWORD_ERROR);
		} else {
			activity.errorInfoView.setVisibility(View.VISIBLE);
			activity.errorInfoView.setText(R.string.FAILURE_EDIT_PASSWORD);
		}
		activity.submitButton.setEnabled(true);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkAndResetPassword((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.INFO_LOGINING));
		progressDialog.show();
		activity.errorInfoView.setVisibility(View.GONE);
	}
}
