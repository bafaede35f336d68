/*
 * Handles the first step's next button. It checks, in this order, that the phone is non-empty and
 * a mobile number, that a verification code was typed, and that the agreement box is ticked,
 * showing a toast for the first failure. When all pass, CheckCreditTask is started with the phone
 * number and the code.
 */
package com.obtanex.ui.resetpsw;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class NextStepClickListener implements android.view.View.OnClickListener {

	final ResetPassword resetPassword;
	final EditText phoneEdit;
	final EditText vcodeEdit;

	NextStepClickListener(ResetPassword resetpassword, EditText phoneField,
			EditText codeField) {
		resetPassword = resetpassword;
		phoneEdit = phoneField;
		vcodeEdit = codeField;
	}

	@Override
	public void onClick(View view) {
		String phone = phoneEdit.getText().toString().trim();
		// Stored on the screen before any check, so even a click that fails validation overwrites
		// inputCode. ResetPasswordTask later sends this value along with the new password.
		resetPassword.inputCode = vcodeEdit.getText().toString().trim();
		if (CommonUtils.isEmpty(phone)) {
			Toast.makeText(resetPassword.activity
					, R.string.regist_hint_phone_number_prompt, Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isMobileNumber(phone)) {
			Toast.makeText(resetPassword.activity
					, R.string.INFO_REGIST_CHECK_MOBILE, Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isEmpty(resetPassword.inputCode)) {
			Toast.makeText(resetPassword.activity, "请输入验证码", Toast.LENGTH_SHORT)
					.show();
		} else if (!resetPassword.agreementCheck.isChecked()) {
			Toast.makeText(resetPassword.activity,
					R.string.INFO_AGREEMENT_UNCHECK, Toast.LENGTH_SHORT).show();
		} else {
			CheckCreditTask task = new CheckCreditTask(resetPassword);
			task.execute(new String[]{phone, resetPassword.inputCode});
		}
	}
}
