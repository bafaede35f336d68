package com.obtanex.bll.meeting;

import android.content.Intent;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ActivityResultListener;
import com.obtanex.util.Logger;

/**
 * Listener of SMS.SMSSendReceiver, which LingxiApplication registers for "SMS_SEND_ACTIOIN". A
 * pending contact message (type 2, extra "id") whose send failed is set back to pending (status 0),
 * so that InviteManager.sendPendingSms sends it again.
 */
public class InviteHandler implements ActivityResultListener {

	@Override
	public void onResultOk(int type, String phone, int ltId, Intent data) {
		Logger.info("InviteHandler", "sms sent to " + phone);
	}

	@Override
	public void onResultError(int type, String phone, int ltId, Intent data) {
		Logger.error("InviteHandler", "sms to " + phone + " failed");
		if (type == 2) {
			LingxiApplication.getInstance().getPreferences().sessionService.updateStatus(data.getIntExtra("id", 0), 0);
		}
	}
}
