package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;

import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.alarm.Alarm;
import com.obtanex.quameeting.alarm.AlarmScheduler;

/**
 * Each alarm call delegates to AlarmScheduler with the stored context; saveSetting writes the
 * setting table.
 */
public class AlarmDao{
	
	private Context context;
	public AlarmDao(Context context){
		this.context=context;
	}
	/**
	 * Returns ac.id as it stands after addAlarm.
	 */
	public int scheduleAlarm(Alarm ac) {
		AlarmScheduler.addAlarm(this.context, ac);
		return ac.id;
	}
	public void resetAlarms() {
	   AlarmScheduler.resetAlarms(this.context);
	   AlarmScheduler.refreshAlarm(this.context, -1);
	}
	/**
	 * Ids of 0 or below are ignored here and in updateAlarm, activateAlarm and deactivateAlarm.
	 * enableAlarm passes any id through.
	 */
	public void cancelAlarm(int alarmId) {
	        if (alarmId > 0) {
	            AlarmScheduler.deleteAlarm(this.context,alarmId);
	        }
	}
	public void noOp() {
	}
	public void enableAlarm(int alarmId) {
		AlarmScheduler.refreshAlarm(this.context,alarmId);
	}
	public void updateAlarm(Alarm as) {
        if (as.id > 0) {
            AlarmScheduler.updateAlarm(this.context,as);
        }
    }
    public void activateAlarm(int alarmId) {
        if (alarmId > 0) {
            AlarmScheduler.setAlarmEnabled(this.context,alarmId,true);
        }
    }
    public void deactivateAlarm(int alarmId) {
        if (alarmId > 0) {
            AlarmScheduler.setAlarmEnabled(this.context,alarmId,false);
        }
    }

	/**
	 * Stores a key/value pair in the signed-in user's setting table (the seeded keys such as
	 * avatarurl): the insert adds a missing key, the update changes an existing one.
	 */
	public void saveSetting(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("k", key);
		cv.put("v", value);
		context.getContentResolver().insert(lingxiprovider.settingUri, cv);
		context.getContentResolver().update(lingxiprovider.settingUri, cv, "k=?", new String[] { key });
	}

	// Called by LingxiApplication.clearUserData (every start and login) and clearUserCache (logout).

	/** The user's one-shot reminders whose time has passed are disabled. */
	public void clearUserRecords(int userId) {
		AlarmScheduler.resetAlarms(context);
	}

	/** Reminders ring with system sounds: no user files are kept for them. */
	public void clearUserFiles(int userId) {
	}

	/** Schedules the stored reminders again. */
	public void flush() {
		AlarmScheduler.refreshAlarm(context, -1);
	}

	/** A signed-out user's reminders are removed. */
	public void clearUserCache(int userId) {
		context.getContentResolver().delete(com.obtanex.quameeting.alarm.AlarmColumns.alarmUri, "uid=?", new String[] { String.valueOf(userId) });
	}
}
