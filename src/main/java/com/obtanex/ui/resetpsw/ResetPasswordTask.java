/*
 * Submits the password reset off the UI thread. forgetPassword receives the phone field's text,
 * the new password and the code saved in inputCode, while a progress dialog is shown. On success a
 * toast is shown and the screen closes; on failure a red message appears in thirdStateInfo. The
 * update button is re-enabled in both cases.
 */
package com.obtanex.ui.resetpsw;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

class ResetPasswordTask extends AsyncTask {

	final ResetPassword resetPassword;

	ResetPasswordTask(ResetPassword resetpassword) {
		resetPassword = resetpassword;
	}

	/**
	 * params[0] is the new password. The phone is read from the field at this moment, so any
	 * change made to it after the first step is what gets sent.
	 */
	protected Boolean submitReset(String params[]) {
		Boolean flag = resetPassword.userManager.forgetPassword(
				resetPassword.phoneEdit.getText().toString(), params[0],
				resetPassword.inputCode);
		return flag;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResetResult((Boolean) result);
	}

	protected void handleResetResult(Boolean flag) {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (flag.booleanValue()) {
			Toast.makeText(resetPassword, R.string.SUCCESS_RESET_PASSWORD, Toast.LENGTH_LONG)
					.show();
			resetPassword.finish();
		} else {
			resetPassword.thirdStateInfo.setVisibility(View.VISIBLE);
			resetPassword.thirdStateInfo.setTextColor(Color.RED);
			resetPassword.thirdStateInfo.setText(R.string.FAILURE_RESET_PASSWORD);
		}
		resetPassword.thirdUpdateButton.setEnabled(true);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(resetPassword,
				resetPassword.getString(R.string.INFO_LOGINING));
		progressDialog.show();
		// Clears a failure message left by an earlier attempt before the new one starts.
		resetPassword.thirdStateInfo.setVisibility(View.GONE);
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return submitReset((String[]) params);
	}

	/**
	 * Belongs to this task, unlike GetVcodeTask, which keeps its dialog on the screen.
	 */
	private ProgressDialog progressDialog;
}
