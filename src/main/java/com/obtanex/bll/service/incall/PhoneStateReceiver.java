package com.obtanex.bll.service.incall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

final class PhoneStateReceiver extends BroadcastReceiver {
	final ModifyPhoneStateService service;

	PhoneStateReceiver(ModifyPhoneStateService service) {
		this.service = service;
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// The state comes from TelephonyManager, not from the broadcast extras.
		if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
			String incoming = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int call_state = telephonyManager.getCallState();

			switch (call_state) {
			case TelephonyManager.CALL_STATE_RINGING:
				// Answers only the expected number. Clearing it stops a repeated ringing broadcast
				// from answering twice. Operation 100 then applies the 200 ms delay.
				if (service.incomeNumber != null && service.incomeNumber.equals(incoming)) {
					service.incomeNumber = "";
					Log.i("phoneStateReceiver", "[Broadcast]等待接电话=" + incoming);
					Intent answerIntent = new Intent(context, ModifyPhoneStateService.class);
					answerIntent.putExtra("operation", 100);
					context.startService(answerIntent);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.i("phoneStateReceiver", "[Broadcast]通话中=" + incoming);
				// A null obj marks a cellular call, while SIP sends "sip".
				service.handler.sendEmptyMessage(600);
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i("phoneStateReceiver", "[Broadcast]电话挂断=" + incoming);
				service.handler.sendEmptyMessage(700);
				// Hanging up unregisters, so a new 102 request is needed for the next call.
				service.unregisterPhoneReceiver();
				break;
			}
		}else if(intent.getAction().equals("android.intent.action.SIP_PHONE_STATE")){
			String _sipPhoneNumber = intent.getStringExtra("number");
			// A missing "state" extra reads as 0 and is handled as a hang-up.
			int sipState = intent.getIntExtra("state", 0);
			switch (sipState) {
			case 2:
				Log.i("phoneStateReceiver", "SIP_[Broadcast]通话中=" + _sipPhoneNumber);
				service.handler.sendMessage(Message.obtain(service.handler,600,"sip"));
				break;
			case 1:
				Log.i("phoneStateReceiver", "SIP_[Broadcast]等待接电话=" + _sipPhoneNumber);
				break;
			case 0:
				Log.i("phoneStateReceiver", "SIP_[Broadcast]电话挂断=" + _sipPhoneNumber);
				service.handler.sendEmptyMessage(700);
				service.unregisterPhoneReceiver();
				break;
			}
		}
	}

}
