/*
 * Runs on every dismissal of the send popup, including those triggered by SendPopupCloseListener
 * and SendItemClickListener. It hides pwBackground if it is still shown.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class SendPopupDismissListener implements PopupWindow.OnDismissListener {
    final MeetingCreatedSendActivity activity;

    SendPopupDismissListener(MeetingCreatedSendActivity a){
        activity = a;
    }

    @Override
    public void onDismiss() {
        if(activity.pwBackground.isShown()){
            activity.pwBackground.setVisibility(View.GONE);
        }
    }
}
