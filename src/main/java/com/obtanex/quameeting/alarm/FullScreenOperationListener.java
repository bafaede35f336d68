/*
 * Same as the dismiss listener except the broadcast carries type 4: it dismisses with false, then
 * sends the operation action with the alarm's id.
 */
package com.obtanex.quameeting.alarm;

import android.content.Intent;
import android.view.View;

final class FullScreenOperationListener implements android.view.View.OnClickListener {
    final AlarmAlertFullScreen fullScreen;

    FullScreenOperationListener(AlarmAlertFullScreen fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void onClick(View v) {
        fullScreen.dismiss(false);
        fullScreen.sendBroadcast(new Intent("com.obtanex.quameeting.alarm.AlarmReceiver.operation")
        .putExtra("type", 4)
        .putExtra("id", fullScreen.alarm.id));
    }
}
