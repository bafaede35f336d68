/*
 * Defines two content URIs under one authority and the column-name list of an alarm record, with
 * _ID taken from BaseColumns.
 */
package com.obtanex.quameeting.alarm;

import android.net.Uri;
import android.provider.BaseColumns;

public class AlarmColumns implements BaseColumns {

    public static final Uri alarmUri = Uri.parse("content://com.obtanex.quameeting.alarm/alarm");
	public static final Uri alarmUidUri = Uri.parse("content://com.obtanex.quameeting.alarm/alarm_uid");

    /**
     * The order differs from the alarms table's creation order: here alert, repeat and snooze come
     * before uid and business_id.
     */
    static final String[] columnNames = {
        _ID,
        "hour",
        "minutes",
        "dayofmonth",
        "month",
        "year",
        "alarmtime",
        "enabled",
        "vibrate",
        "message",
        "alert",
        "repeat",
        "snooze",
        "uid",
        "business_id"
    };
}
