/*
 * Timer task used when initViews resumes a countdown left from an earlier screen. Each run posts
 * the same what = 1 message as GetVcodeTimerTask to the countdown handler, which does the UI work.
 */
package com.obtanex.ui.resetpsw;

import android.os.Message;

import java.util.TimerTask;

final class VcodeCountdownTask extends TimerTask {

	final ResetPassword resetPassword;

	VcodeCountdownTask(ResetPassword resetpassword) {
		resetPassword = resetpassword;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		resetPassword.countdownHandler.sendMessage(message);
	}
}
