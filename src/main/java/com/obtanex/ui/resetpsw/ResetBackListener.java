/*
 * Back action for the title bar, chosen by the screen's step value. Step 1 closes the screen,
 * steps 2 and 3 return to the first step, and any other value does nothing.
 */
package com.obtanex.ui.resetpsw;

import com.obtanex.common.widget.CompletionListener;

final class ResetBackListener implements CompletionListener {

	final ResetPassword resetPassword;

	ResetBackListener(ResetPassword resetpassword) {
		resetPassword = resetpassword;
	}

	@Override
	public void onComplete() {
		switch (resetPassword.step) {
		case 1:
			resetPassword.finish();
			break;

		case 2:
		case 3:
			resetPassword.showFirstStep();
			break;
		}
	}
}
