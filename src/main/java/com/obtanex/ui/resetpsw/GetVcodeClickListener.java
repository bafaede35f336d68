/*
 * Handles the get-code button. It checks that the typed phone number is non-empty and passes
 * CommonUtils.isMobileNumber, showing a toast for the first check that fails. When both pass, it
 * starts GetVcodeTask with the trimmed number.
 */
package com.obtanex.ui.resetpsw;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class GetVcodeClickListener implements android.view.View.OnClickListener {

	final ResetPassword resetPassword;
	final EditText phoneEdit;

	GetVcodeClickListener(ResetPassword resetpassword, EditText phoneField) {
		resetPassword = resetpassword;
		phoneEdit = phoneField;
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored while a countdown is running. countdown is 0 only before any request
		// or after CountdownHandler has counted down to zero.
		if (resetPassword.countdown == 0) {
			String phone = phoneEdit.getText().toString().trim();
			if (CommonUtils.isEmpty(phone)) {
				Toast.makeText(resetPassword, R.string.regist_hint_phone_number_prompt,
						Toast.LENGTH_SHORT).show();
			} else if (!CommonUtils.isMobileNumber(phone)) {
				Toast.makeText(resetPassword, R.string.INFO_REGIST_CHECK_MOBILE,
						Toast.LENGTH_SHORT).show();
			} else {
				// Disabled before the request starts. GetVcodeTask re-enables it on each failure
				// path; after a successful send, CountdownHandler re-enables it when the countdown
				// reaches zero.
				resetPassword.getVcodeButton.setEnabled(false);
				GetVcodeTask task = new GetVcodeTask(resetPassword);
				task.execute(new String[]{phone});
			}
		}
	}
}
