/*
 * On a playback error, stops and releases the failing player and clears the klaxon's mediaPlayer
 * reference.
 */
package com.obtanex.quameeting.alarm;

import android.media.MediaPlayer;
import android.util.Log;

final class KlaxonErrorListener implements MediaPlayer.OnErrorListener {
    final AlarmKlaxon klaxon;

    KlaxonErrorListener(AlarmKlaxon klaxon) {
        this.klaxon = klaxon;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v("alarm_dev", "Error occurred while playing audio.");
        mp.stop();
        mp.release();
        klaxon.mediaPlayer = null;
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
