/*
 * Runs after a preference change in SetAlarm: it adjusts the vibrate checkbox, then refreshes the
 * summaries.
 */
package com.obtanex.quameeting.alarm;

import android.preference.Preference;

final class PreferenceCheckRunnable implements Runnable {
    final Preference preference;
    final SetAlarm setAlarm;

    PreferenceCheckRunnable(SetAlarm setAlarm, Preference preference) {
        this.setAlarm = setAlarm;
        this.preference = preference;
    }

    @Override
    public void run() {
        // Any preference other than vibrate switches vibrate on
        if (preference != setAlarm.vibratePreference) {
            setAlarm.vibratePreference.setChecked(true);
        }
        // This runs in both cases, so the summaries reflect any setChecked call just made.
        setAlarm.updateSummaries();
    }
}
