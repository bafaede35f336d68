/*
 * Hides the dimmed background behind the options popup when the popup closes.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class OptionsPopupDismissListener implements PopupWindow.OnDismissListener {
    final AirMeetingDetailActivity activity;

    OptionsPopupDismissListener(AirMeetingDetailActivity airmeetdetailactivity) {
        activity = airmeetdetailactivity;
    }

    @Override
    public void onDismiss() {
        if (activity.pwBackground.isShown())
            activity.pwBackground.setVisibility(View.GONE);
    }
}
