/*
 * Runs messages for the meeting detail screen on the handler's thread, choosing the work by the
 * message's what code.
 */
package com.obtanex.ui.callmeeting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class AirMeetingDetailHandler extends Handler {
    final AirMeetingDetailActivity activity;

    AirMeetingDetailHandler(AirMeetingDetailActivity airmeetdetailactivity) {
        activity = airmeetdetailactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        // Code 1 makes the screen register its observers.
        case 1:
            activity.registerObservers();
            return;
        // Code 4 shows the failure toast and hides the empty view; any other code is ignored.
        case 4:
            Toast.makeText(activity, "获取会场信息失败！", Toast.LENGTH_SHORT).show();
            activity.emptyView.setVisibility(View.GONE);
            return;
        }
    }
}
