package com.obtanex.ui.pegroup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Collects the sent reports of the reminder SMS; once every number handed to SmsManager has
 * reported, the result dialog is shown.
 */
final class SmsResultReceiver extends BroadcastReceiver {
  final PegroupSendRemindSms activity;

  SmsResultReceiver(PegroupSendRemindSms activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!activity.sending || !"REMIND_SMS_SEND_ACTIOIN".equals(intent.getAction())) {
      return;
    }
    String phone = intent.getStringExtra("phone");
    if (getResultCode() == Activity.RESULT_OK) {
      if (!activity.retryPhones.contains(phone)) {
        activity.retryPhones.add(phone);
      }
    } else if (!activity.failedPhones.contains(phone)) {
      activity.failedPhones.add(phone);
    }
    if (activity.retryPhones.size() + activity.failedPhones.size() >= activity.sentPhones.size()) {
      activity.sending = false;
      activity.showSendResult();
    }
  }
}
