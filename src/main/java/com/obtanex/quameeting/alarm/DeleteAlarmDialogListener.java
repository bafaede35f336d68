/*
 * Dialog button handler that deletes the alarm whose id SetAlarm holds in alarmId, then closes the
 * activity.
 */
package com.obtanex.quameeting.alarm;

import android.content.DialogInterface;

final class DeleteAlarmDialogListener implements DialogInterface.OnClickListener {
    final SetAlarm setAlarm;

    DeleteAlarmDialogListener(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmScheduler.deleteAlarm(setAlarm, setAlarm.alarmId);
        setAlarm.finish();
    }
}
