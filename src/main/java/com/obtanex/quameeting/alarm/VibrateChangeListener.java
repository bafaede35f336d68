/*
 * Passes each change on to SetAlarm.onPreferenceChange and returns its result as the
 * accept-or-reject answer.
 */
package com.obtanex.quameeting.alarm;

import android.preference.Preference;

final class VibrateChangeListener implements Preference.OnPreferenceChangeListener {
    final SetAlarm setAlarm;

    VibrateChangeListener(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!setAlarm.vibratePreference.isChecked()) {
        }
        // A false result here makes the preference framework reject the new value.
        return setAlarm.onPreferenceChange(preference, newValue);
    }
}
