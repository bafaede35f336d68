/*
 * Routes broadcasts to the full-screen alarm: the snooze action snoozes, and the dismiss action
 * calls dismiss(false).
 */
package com.obtanex.quameeting.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FullScreenAlarmReceiver extends BroadcastReceiver {
    final AlarmAlertFullScreen fullScreen;

    FullScreenAlarmReceiver(AlarmAlertFullScreen fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.obtanex.quameeting.alarm.ALARM_SNOOZE")) {
            fullScreen.snooze();
        } else if (action.equals("com.obtanex.quameeting.alarm.ALARM_DISMISS")) {
            fullScreen.dismiss(false);
        } else {
            // Any other action calls dismiss(true), but only if the alarm extra is present and its
            // id matches the shown alarm. A missing extra gives null and is ignored.
            Alarm alarm = (Alarm) intent.getParcelableExtra("intent.extra.alarm");
            if (alarm != null && fullScreen.alarm.id == alarm.id) {
                fullScreen.dismiss(true);
            }
        }
    }
}
