/*
 * Button handler for SetAlarm; save runs before finish so the edits are written while the activity
 * is still open.
 */
package com.obtanex.quameeting.alarm;

import android.view.View;

final class SaveAndFinishListener implements android.view.View.OnClickListener {
    final SetAlarm setAlarm;

    SaveAndFinishListener(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    @Override
    public void onClick(View v) {
        // Save changes and finish
        setAlarm.saveAlarm();
        setAlarm.finish();
    }
}
