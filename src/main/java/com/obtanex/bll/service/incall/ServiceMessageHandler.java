package com.obtanex.bll.service.incall;

import android.os.Handler;
import android.os.Message;

/**
 * Runs handleMessage on the thread that created it in onCreate. Every code without a case,
 * including 200, answers the call.
 */
class ServiceMessageHandler extends Handler {
	final ModifyPhoneStateService service;

	ServiceMessageHandler(ModifyPhoneStateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 500:
			if (service.phoneStateHandler != null) {
				service.phoneStateHandler.onStartHandling();
			}
			break;
		case 600:
			if (service.phoneStateHandler != null) {
				service.phoneStateHandler.onSipConnected(msg.obj);
			}
			break;
		case 400:
			if (service.phoneStateHandler != null) {
				service.phoneStateHandler.onStop();
			}
			break;
		case 700:
			if (service.phoneStateHandler != null) {
				service.phoneStateHandler.onHangUp();
			}
			break;
		case 300:
			service.endCall();
			break;
		default:
			service.answerCall();
			break;
		}
	}

}
