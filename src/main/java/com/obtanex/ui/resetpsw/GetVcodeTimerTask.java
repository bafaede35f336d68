/*
 * Timer task for the countdown started by GetVcodeTask. Each run posts a message with what = 1 to
 * the screen's countdown handler, which does the decrement and the UI changes on the UI thread.
 */
package com.obtanex.ui.resetpsw;

import android.os.Message;

import java.util.TimerTask;

final class GetVcodeTimerTask extends TimerTask {

	final GetVcodeTask getVcodeTask;

	GetVcodeTimerTask(GetVcodeTask getvcodetask) {
		getVcodeTask = getvcodetask;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		getVcodeTask.resetPassword.countdownHandler.sendMessage(message);
	}
}
