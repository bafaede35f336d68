/*
 * Shows the new label text as the preference summary and forwards the change to SetAlarm only when
 * the text differs from the current label.
 */
package com.obtanex.quameeting.alarm;

import android.preference.Preference;

final class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final SetAlarm setAlarm;

    SummaryChangeListener(SetAlarm setAlarm) {
        this.setAlarm = setAlarm;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A non-String value throws ClassCastException, while null passes the cast and clears the
        // summary.
        String summary = (String) newValue;
        preference.setSummary(summary);

        // Only pass the change on when the label text actually differs.
        if (summary != null && !summary.equals(setAlarm.labelPreference.getText())) {
            return setAlarm.onPreferenceChange(preference, newValue);
        }
        // Returning true accepts an unchanged or null value without involving SetAlarm.
        return true;
    }
}
