package com.obtanex.quameeting.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟到时：一次性的闹钟随即停用，响铃（AlarmKlaxon）并打开提醒界面；锁屏时用全屏界面
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!AlarmScheduler.ALARM_ALERT_ACTION.equals(intent.getAction())) {
			return;
		}
		Alarm alarm = AlarmScheduler.getAlarm(context.getContentResolver(), intent.getIntExtra("alarm_id", -1));
		if (alarm == null || !alarm.enabled) {
			return;
		}
		if (alarm.repeatMode == 0) {
			AlarmScheduler.setAlarmEnabled(context, alarm.id, false);
		}
		context.startService(new Intent(context, AlarmKlaxon.class).putExtra("intent.extra.alarm", alarm));
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		Class<?> screen = km.inKeyguardRestrictedInputMode() ? AlarmAlertFullScreen.class : AlarmAlert.class;
		context.startActivity(new Intent(context, screen).putExtra("intent.extra.alarm", alarm)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION));
	}
}
