/*
 * Hides the dimming background when a popup closes. Each constructor takes pwBackground from its
 * host, either the fragment's activity or MeetingCreatedSendActivity, so one listener class serves
 * both screens.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
        final View pwBackground;
        PopupDismissListener(AirMeetingTimeUsersFragment f){
            pwBackground = f.activity.pwBackground;
        }
        PopupDismissListener(MeetingCreatedSendActivity a){
            pwBackground = a.pwBackground;
        }
        @Override
        public void onDismiss() {
            if(pwBackground.isShown())
                pwBackground.setVisibility(View.GONE);
            
        }
    }
