package com.obtanex.quameeting.alarm;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条闹钟（会议提醒），对应 alarms 表的一行；读取游标时按 AlarmColumns.columnNames 的顺序
 */
public final class Alarm implements Parcelable {
	public int id = -1;
	public int hour;
	public int minute;
	public int day;
	/** Calendar.MONTH, zero-based */
	public int month;
	public int year;
	public long timeInMillis;
	public boolean enabled;
	public boolean vibrate;
	public String label;
	public Uri ringtone;
	/** DaysOfWeek bits; 0 rings once */
	public int repeatMode;
	public int snoozeMode;
	public int userId;
	public int meetingId;

	public Alarm() {
	}

	Alarm(Cursor c) {
		id = c.getInt(0);
		hour = c.getInt(1);
		minute = c.getInt(2);
		day = c.getInt(3);
		month = c.getInt(4);
		year = c.getInt(5);
		timeInMillis = c.getLong(6);
		enabled = c.getInt(7) == 1;
		vibrate = c.getInt(8) == 1;
		label = c.getString(9);
		String alert = c.getString(10);
		ringtone = alert == null ? null : Uri.parse(alert);
		repeatMode = c.getInt(11);
		snoozeMode = c.getInt(12);
		userId = c.getInt(13);
		meetingId = c.getInt(14);
	}

	Alarm(Parcel p) {
		id = p.readInt();
		hour = p.readInt();
		minute = p.readInt();
		day = p.readInt();
		month = p.readInt();
		year = p.readInt();
		timeInMillis = p.readLong();
		enabled = p.readInt() == 1;
		vibrate = p.readInt() == 1;
		label = p.readString();
		ringtone = (Uri) p.readParcelable(null);
		repeatMode = p.readInt();
		snoozeMode = p.readInt();
		userId = p.readInt();
		meetingId = p.readInt();
	}

	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
		public Alarm createFromParcel(Parcel p) {
			return new Alarm(p);
		}

		public Alarm[] newArray(int size) {
			return new Alarm[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeInt(hour);
		p.writeInt(minute);
		p.writeInt(day);
		p.writeInt(month);
		p.writeInt(year);
		p.writeLong(timeInMillis);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(vibrate ? 1 : 0);
		p.writeString(label);
		p.writeParcelable(ringtone, flags);
		p.writeInt(repeatMode);
		p.writeInt(snoozeMode);
		p.writeInt(userId);
		p.writeInt(meetingId);
	}
}
