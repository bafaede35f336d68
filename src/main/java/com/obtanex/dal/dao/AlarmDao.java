package com.obtanex.dal.dao;

import android.content.Context;

import com.obtanex.quameeting.alarm.Alarm;
import com.obtanex.quameeting.alarm.AlarmScheduler;

/**
 * Each call delegates to AlarmScheduler with the stored context.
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


}
