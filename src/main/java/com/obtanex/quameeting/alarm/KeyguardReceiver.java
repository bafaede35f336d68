/*
 * On any broadcast, fetches the system KeyguardManager and passes it to
 * AlarmAlert.reenableKeyguard. The action is not checked, so the registration filter alone decides
 * when this runs.
 */
package com.obtanex.quameeting.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class KeyguardReceiver extends BroadcastReceiver {
    final AlarmAlert alarmAlert;

    KeyguardReceiver(AlarmAlert alarmAlert) {
        this.alarmAlert = alarmAlert;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        alarmAlert.reenableKeyguard(manager);
    }
}
