/*
 * TimerTask that vibrates on every run and, unless the ringer is silent, replaces the activity's
 * ringPlayer with a new player for R.raw.pingguo and starts it. ringCount counts the runs. The
 * third run, which sees ringCount equal to 2, cancels later runs but still rings, so the task runs
 * at most three times.
 */
package com.obtanex.ui.callmeeting;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obtanex.quameeting.R;
import com.obtanex.util.VibrationUtil;

import java.util.TimerTask;

/**
 * A timer controlling ring repetition
 */
final class RingTimerTask extends TimerTask {
    final MeetingInviteActivity activity;
    final AudioManager audioManager;
    int ringCount = 0;

    RingTimerTask(MeetingInviteActivity parent, AudioManager audioManager) {
        this.activity = parent;
        this.audioManager = audioManager;
    }

    @Override
    public void run() {
        if (ringCount == 2) {
            this.cancel();
        }
        ringCount++;
        // In silent mode only the vibration happens, and ringPlayer is left as it is.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            VibrationUtil.vibrate(activity.getApplication(), new long[] {1000, 10000, 1000, 10000}, -1);
            if (activity.ringPlayer != null) {
                // The previous player is released before a new one is created, so each run leaves
                // only one live player on the activity.
                activity.ringPlayer.release();
            }
            activity.ringPlayer = MediaPlayer.create(activity, R.raw.pingguo);
            activity.ringPlayer.start();
        } else {
            VibrationUtil.vibrate(activity.getApplication(), new long[] {1000, 10000, 1000, 10000}, -1);
        }
    }

}
