/*
 * On click, dismisses the full-screen alarm with false and broadcasts the AlarmReceiver operation
 * action with type 1 and the alarm's id.
 */
package com.obtanex.quameeting.alarm;

import android.content.Intent;
import android.view.View;

final class FullScreenDismissListener implements android.view.View.OnClickListener {
    final AlarmAlertFullScreen fullScreen;

    FullScreenDismissListener(AlarmAlertFullScreen fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onClick(View v) {
        fullScreen.dismiss(false);
        // alarm.id is read after dismiss, so dismiss must leave fullScreen.alarm set.
        fullScreen.sendBroadcast(new Intent("com.obtanex.quameeting.alarm.AlarmReceiver.operation")
        .putExtra("type", 1)
        .putExtra("id", fullScreen.alarm.id));
    }
}
