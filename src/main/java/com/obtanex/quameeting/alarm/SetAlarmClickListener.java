/*
 * Button handler that applies the screen's values to the alarm, then either deletes or saves it,
 * and disables its button.
 */
package com.obtanex.quameeting.alarm;

import android.view.View;
import android.widget.Button;

final class SetAlarmClickListener implements View.OnClickListener {
    final SetAlarm setAlarm;
    final Button button;

    SetAlarmClickListener(SetAlarm setAlarm, Button button) {
        this.setAlarm = setAlarm;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The id is captured before updateAlarm so that a deletion uses the id the alarm had
        // before updating.
        int oldId = setAlarm.alarmId;
        setAlarm.updateAlarm(setAlarm.alarm);
        // An id of -1 after updating means the old row is deleted instead of saved.
        if (setAlarm.alarm.id == -1) {
            AlarmScheduler.deleteAlarm(setAlarm, oldId);
        } else {
            setAlarm.saveAlarm();
        }
        button.setEnabled(false);
    }
}
