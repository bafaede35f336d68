package com.obtanex.quameeting.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

/**
 * 保存闹钟并用 AlarmManager 安排：到时 AlarmReceiver 收到 ALARM_ALERT（附 alarm_id）
 */
public class AlarmScheduler {
	public static final String ALARM_ALERT_ACTION = "com.obtanex.quameeting.alarm.ALARM_ALERT";

	private static ContentValues toValues(Alarm alarm) {
		if (alarm.timeInMillis <= 0) {
			Calendar c = Calendar.getInstance();
			c.set(alarm.year, alarm.month, alarm.day, alarm.hour, alarm.minute, 0);
			c.set(Calendar.MILLISECOND, 0);
			alarm.timeInMillis = c.getTimeInMillis();
		}
		ContentValues values = new ContentValues();
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minute);
		values.put("dayofmonth", alarm.day);
		values.put("month", alarm.month);
		values.put("year", alarm.year);
		values.put("alarmtime", alarm.timeInMillis);
		values.put("enabled", alarm.enabled ? 1 : 0);
		values.put("vibrate", alarm.vibrate ? 1 : 0);
		values.put("message", alarm.label);
		values.put("alert", alarm.ringtone == null ? null : alarm.ringtone.toString());
		values.put("repeat", alarm.repeatMode);
		values.put("snooze", alarm.snoozeMode);
		values.put("uid", alarm.userId);
		values.put("business_id", alarm.meetingId);
		return values;
	}

	/** Inserts the alarm, sets alarm.id and schedules it. */
	public static void addAlarm(Context context, Alarm alarm) {
		alarm.id = (int) ContentUris.parseId(context.getContentResolver().insert(AlarmColumns.alarmUri, toValues(alarm)));
		refreshAlarm(context, alarm.id);
	}

	public static void updateAlarm(Context context, Alarm alarm) {
		context.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.alarmUri, alarm.id), toValues(alarm), null, null);
		refreshAlarm(context, alarm.id);
	}

	public static void deleteAlarm(Context context, int alarmId) {
		cancel(context, alarmId);
		context.getContentResolver().delete(ContentUris.withAppendedId(AlarmColumns.alarmUri, alarmId), null, null);
	}

	public static void setAlarmEnabled(Context context, int alarmId, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put("enabled", enabled ? 1 : 0);
		context.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.alarmUri, alarmId), values, null, null);
		refreshAlarm(context, alarmId);
	}

	public static Alarm getAlarm(ContentResolver resolver, int alarmId) {
		Cursor c = resolver.query(ContentUris.withAppendedId(AlarmColumns.alarmUri, alarmId), AlarmColumns.columnNames, null, null, null);
		try {
			return c != null && c.moveToFirst() ? new Alarm(c) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** Disables the one-shot alarms whose time has passed. */
	public static void resetAlarms(Context context) {
		ContentValues values = new ContentValues();
		values.put("enabled", 0);
		context.getContentResolver().update(AlarmColumns.alarmUri, values, "enabled=1 AND repeat=0 AND alarmtime<?",
				new String[] { String.valueOf(System.currentTimeMillis()) });
	}

	/** Schedules (or cancels) the alarm alarmId as stored; -1 does this for every alarm. */
	public static void refreshAlarm(Context context, int alarmId) {
		Cursor c = context.getContentResolver().query(alarmId == -1 ? AlarmColumns.alarmUri : ContentUris.withAppendedId(AlarmColumns.alarmUri, alarmId),
				AlarmColumns.columnNames, null, null, null);
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				Alarm alarm = new Alarm(c);
				if (alarm.enabled && alarm.timeInMillis > System.currentTimeMillis()) {
					((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, alarm.timeInMillis, alertIntent(context, alarm.id));
				} else {
					cancel(context, alarm.id);
				}
			}
		} finally {
			c.close();
		}
	}

	private static void cancel(Context context, int alarmId) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alertIntent(context, alarmId));
	}

	private static PendingIntent alertIntent(Context context, int alarmId) {
		Intent intent = new Intent(ALARM_ALERT_ACTION).setClass(context, AlarmReceiver.class).putExtra("alarm_id", alarmId);
		return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
