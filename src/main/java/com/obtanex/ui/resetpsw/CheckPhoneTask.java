/*
 * Looks up the account for a phone number off the UI thread and, when one is found, moves the
 * reset screen to its password step. onPreExecute first sets userId to -1, so a value left by an
 * earlier check cannot pass the userId > 0 test. The result also stores a new random code in
 * sentCode and logs an info message.
 */
package com.obtanex.ui.resetpsw;

import android.os.AsyncTask;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

class CheckPhoneTask extends AsyncTask {

	final ResetPassword resetPassword;

	CheckPhoneTask(ResetPassword resetpassword) {
		resetPassword = resetpassword;
	}

	/**
	 * Returns true whenever a number is given, even when no contact matches. The caller tells the
	 * two cases apart by userId, which changes only when a contact is found.
	 */
	protected Boolean checkPhone(String... ss) {
		Boolean flag = false;
		if (ss.length > 0) {
			String s = ss[0];
			contactinfo contact = resetPassword.userManager
					.lookupContactByMobile(s);
			if (contact != null) {
				resetPassword.userId = contact.sid;
				resetPassword.userPhone = contact.mobile;
			}
			flag = true;
		} else
			flag = false;
		return flag;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCheckResult((Boolean) result);
	}

	protected void handleCheckResult(Boolean flag) {
		// Both conditions are needed because checkPhone reports true for an unknown number, for
		// which userId is still -1.
		if (flag.booleanValue() && resetPassword.userId > 0) {
			resetPassword.showThirdStep();
			resetPassword.sentCode = CommonUtils.randomCode();
			Logger.info("ResetPassword", resetPassword
					.getString(R.string.INFO_RESET_PASSWORD_CHECK_NUM));
		}
		// Re-enabled in every outcome, undoing the disable done in firstNext before the task
		// started.
		resetPassword.firstNextButton.setEnabled(true);
	}

	@Override
	protected void onPreExecute() {
		resetPassword.userId = -1;
		resetPassword.userPhone = null;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return checkPhone((String[]) params);
	}
}
