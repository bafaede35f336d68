/*
 * Handles the update button on the password step. Both fields must be non-empty and equal, and the
 * new password must pass PasswordValidator, with a toast for the first failed check. When all
 * pass, the button is disabled and ResetPasswordTask starts with the new password.
 */
package com.obtanex.ui.resetpsw;

import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.PasswordValidator;

final class UpdatePasswordClickListener implements
		android.view.View.OnClickListener {

	final ResetPassword resetPassword;

	UpdatePasswordClickListener(ResetPassword resetpassword) {
		resetPassword = resetpassword;
	}

	@Override
	public void onClick(View view) {
		String newPassword = resetPassword.newPswEdit.getText().toString();
		String confirmPassword = resetPassword.confirmPswEdit.getText().toString();
		if (CommonUtils.isEmpty(newPassword)
				|| CommonUtils.isEmpty(confirmPassword)) {
			Toast.makeText(resetPassword,
					R.string.INFO_REGIST_CHECK_PASSWORD, Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(confirmPassword)) {
			Toast.makeText(resetPassword,
					R.string.INFO_REGIST_CHECK_CONFIRM_PASSWORD, Toast.LENGTH_SHORT).show();
		} else if (!PasswordValidator.isValid(newPassword)) {
			Toast.makeText(resetPassword,
					R.string.regist_password_format_mistake, Toast.LENGTH_SHORT).show();
		} else {
			// Disabled so a second submit cannot start while one is running; ResetPasswordTask
			// re-enables it when it finishes.
			resetPassword.thirdUpdateButton.setEnabled(false);
			new ResetPasswordTask(resetPassword).execute(new String[]{newPassword});
		}
	}
}
