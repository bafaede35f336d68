/*
 * Opens the registration agreement page in WebViewActivity from the password-reset screen. The
 * page address and title come from string resources and are passed as the "url" and "title"
 * extras.
 */
package com.obtanex.ui.resetpsw;

import android.content.Intent;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.ui.WebViewActivity;

final class AgreementClickListener implements android.view.View.OnClickListener {

	final ResetPassword resetPassword;

	AgreementClickListener(ResetPassword resetpassword) {
		resetPassword = resetpassword;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(resetPassword, WebViewActivity.class);
		intent.putExtra("url", resetPassword.getString(R.string.regist_clause_url));
		intent.putExtra("title", resetPassword.getString(R.string.regist_agreement_clause_url));
		resetPassword.startActivity(intent);
	}
}
