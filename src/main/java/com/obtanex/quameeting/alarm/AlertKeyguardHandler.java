/*
 * For every message it treats msg.obj as the KeyguardManager and passes it to
 * AlarmAlert.reenableKeyguard, so any other obj type throws ClassCastException.
 */
package com.obtanex.quameeting.alarm;

import android.app.KeyguardManager;
import android.os.Handler;
import android.os.Message;

final class AlertKeyguardHandler extends Handler {
    final AlarmAlert alarmAlert;

    AlertKeyguardHandler(AlarmAlert alarmAlert) {
        this.alarmAlert = alarmAlert;
    }

    @Override
    public void handleMessage(Message msg) {
        alarmAlert.reenableKeyguard((KeyguardManager) msg.obj);
    }
}
