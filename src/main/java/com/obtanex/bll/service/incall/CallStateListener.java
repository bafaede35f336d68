package com.obtanex.bll.service.incall;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

final class CallStateListener extends PhoneStateListener {
	final ListenPhoneStateService service;

	CallStateListener(ListenPhoneStateService service) {
		this.service = service;
	}

	public void onCallStateChanged(int state, String phoneNumber) {
		Log.i("onCallStateChanged", phoneNumber + "");
		// Ringing from a meeting number: the popup appears after 1 s through run().
		if ((state == TelephonyManager.CALL_STATE_RINGING) && (this.service.isKnownNumber(phoneNumber))) {
			this.service.phoneNumber = phoneNumber;
			this.service.callState = ListenPhoneStateService.STATE_SHOW;
			this.service.handler.postDelayed(this.service, 1000L);
		}
		// Off-hook with no popup pending, e.g. an outgoing call: show now and hide 10 s later.
		if ((state == TelephonyManager.CALL_STATE_OFFHOOK) && (this.service.callState != ListenPhoneStateService.STATE_SHOW)) {
			this.service.callState = ListenPhoneStateService.STATE_HIDE;
			if (this.service.isKnownNumber(phoneNumber)) {
				this.service.phoneNumber = phoneNumber;
				this.service.showPopup();
				this.service.handler.postDelayed(this.service, 10000L);
			}
		}
		// Idle always hides. Leaving ringing while SHOW is pending also hides, so answering
		// cancels the delayed popup.
		if (state == TelephonyManager.CALL_STATE_IDLE)
			this.service.hidePopup();
		else if (this.service.callState == ListenPhoneStateService.STATE_SHOW) {
			if (state != TelephonyManager.CALL_STATE_RINGING) {
				this.service.hidePopup();
			}
		}
	}

	
}
