package com.obtanex.quameeting.alarm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class KlaxonPhoneStateListener extends PhoneStateListener {
    final AlarmKlaxon klaxon;

    KlaxonPhoneStateListener(AlarmKlaxon klaxon) {
        this.klaxon = klaxon;
    }

    @Override
    public void onCallStateChanged(int state, String ignored) {
        /*
         * Stop the alarm audio when the call state is neither idle nor the
         * state recorded when the alarm started.
         */
        if (state != TelephonyManager.CALL_STATE_IDLE && state != klaxon.initialCallState) {
            // A call already active when the alarm started does not stop it. Only a change to
            // another non-idle state does.
            klaxon.stopPlayback(klaxon.audioManager);
            klaxon.stopSelf();
        }
    }

}
