package com.obtanex.bll.meeting;

import android.content.Intent;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ActivityResultListener;
import com.obtanex.util.Logger;

/**
 * Listener of SMS.SMSSendReceiver, which LingxiApplication registers for "SMS_SEND_ACTIOIN". A
 * pending contact message (type 2, extra "id") whose send failed is set back to pending (status 0),
 * so that InviteManager.sendPendingSms sends it again. An invite (type 1) is reported to SmsInviteManager's
 * InviteResultReceiver as "send.sms.invite.action" (success 1 or 0).
 */
public class InviteHandler implements ActivityResultListener {

	@Override
	public void onResultOk(int type, String phone, int ltId, Intent data) {
		Logger.info("InviteHandler", "sms sent to " + phone);
		if (type == 1)
			LingxiApplication.getInstance().sendBroadcast(new Intent("send.sms.invite.action").putExtra("success", 1));
	}

	@Override
	public void onResultError(int type, String phone, int ltId, Intent data) {
		Logger.error("InviteHandler", "sms to " + phone + " failed");
		if (type == 1)
			LingxiApplication.getInstance().sendBroadcast(new Intent("send.sms.invite.action").putExtra("success", 0));
		if (type == 2) {
			LingxiApplication.getInstance().getUserManager().inviteManager.updateStatus(data.getIntExtra("id", 0), 0);
		}
	}
}
