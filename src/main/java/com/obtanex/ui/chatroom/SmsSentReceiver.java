/*
 * Tracks per-recipient SMS send results for MeetingSummaryCreateActivity. It moves each phone key
 * between sentList (pending or failed) and resultList (sent) according to the broadcast's result
 * code. While sending is set, it shows a dialog either on the first success or once both lists
 * together cover pendingSms.
 */
package com.obtanex.ui.chatroom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

final class SmsSentReceiver extends BroadcastReceiver {
	final MeetingSummaryCreateActivity activity;
	SmsSentReceiver(MeetingSummaryCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		String key = intent.getStringExtra("phone");
		try {

			switch (getResultCode()) {
			case Activity.RESULT_OK:
				activity.resultList.add(key);
				activity.sentList.remove(key);
				// The first success clears sending, so the completion check below stops running
				// after it.
				if (activity.sending) {
					activity.showResultDialog(activity.successState);
					activity.sending = false;
				}
				break;
			// Result codes not listed in this switch leave both lists unchanged.
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			case SmsManager.RESULT_ERROR_NULL_PDU:
				activity.sentList.add(key);
				activity.resultList.remove(key);
				break;
			}

			if (activity.sending) {
				if (activity.resultList.size() + activity.sentList.size() == activity.pendingSms
						.size()) {
					activity.showSendResult();
					activity.sending = false;
				}		
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

}
