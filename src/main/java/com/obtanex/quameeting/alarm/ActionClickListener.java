package com.obtanex.quameeting.alarm;

import android.view.View;

/**
 * Every click goes to SetAlarm.performAction; the clicked view is ignored.
 */
final class ActionClickListener implements android.view.View.OnClickListener {
    final SetAlarm setAlarm;

    ActionClickListener(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    @Override
    public void onClick(View v) {
        setAlarm.performAction();
    }
}
