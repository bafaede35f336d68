package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Hides the dim layer that showAddPopup shows, whenever the add popup closes.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
        final AirMeetingTimeUsersFragment fragment;
        PopupDismissListener(AirMeetingTimeUsersFragment f){
            fragment = f;
        }
        @Override
        public void onDismiss() {
            if(fragment.activity.pwBackground.isShown())
                fragment.activity.pwBackground.setVisibility(View.GONE);
            
        }
    }
