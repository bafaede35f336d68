/*
 * Applies each tick in the multi-choice dialog straight to the preference's DaysOfWeek. The item
 * position is used as the bit index, so item 0 must be Monday and item 6 Sunday.
 */
package com.obtanex.quameeting.alarm;

import android.content.DialogInterface;

final class RepeatChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final RepeatPreference repeatPreference;

    RepeatChoiceListener(RepeatPreference repeatPreference) {
        this.repeatPreference = repeatPreference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        repeatPreference.daysOfWeek.setDayEnabled(which, isChecked);
    }
}
