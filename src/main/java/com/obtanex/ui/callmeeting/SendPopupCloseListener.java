package com.obtanex.ui.callmeeting;

import android.view.View;

/**
 * Close button for the send popup. It dismisses the popup only when one exists.
 */
final class SendPopupCloseListener implements View.OnClickListener {
    final MeetingCreatedSendActivity activity;

    SendPopupCloseListener(MeetingCreatedSendActivity a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if(activity.popupWindow != null){
            activity.popupWindow.dismiss();
        }
    }
}
