package com.obtanex.quameeting.alarm;

import android.media.AudioManager;

/**
 * Posts focus changes to the klaxon's handler as message 2, with the change in arg1.
 */
final class KlaxonAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AlarmKlaxon klaxon;

    KlaxonAudioFocusListener(AlarmKlaxon klaxon) {
        this.klaxon = klaxon;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Message 2 carries the audio focus change to the klaxon's handler
        klaxon.handler.obtainMessage(2, focusChange, 0).sendToTarget();
    }
}
