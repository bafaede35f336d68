/*
 * Carries out the resend countdown on the thread that created it, which is the activity's UI
 * thread since the handler is built during field initialization. The timer tasks run on a timer
 * thread and only post messages here, so all button changes happen on the UI thread.
 */
package com.obtanex.ui.resetpsw;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

	final ResetPassword resetPassword;

	CountdownHandler(ResetPassword resetpassword) {
		resetPassword = resetpassword;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 1:
			// one tick of the resend countdown shown on the button
			resetPassword.countdown--;
			// At zero the button becomes usable again, its label is restored and the timer is
			// cancelled, so no further ticks arrive.
			if (resetPassword.countdown == 0) {
				resetPassword.getVcodeButton.setEnabled(true);
				resetPassword.getVcodeButton.setText("获取验证码");
				resetPassword.timer.cancel();
				break;
			}
			resetPassword.getVcodeButton.setText(resetPassword.countdown+"秒");
			break;
		}
		super.handleMessage(message);
	}
}
