/*
 * When a popup on the time, place and user screen is dismissed, hides popupBackground if it is
 * shown; an already hidden background is left untouched.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class PlaceDismissHideListener implements PopupWindow.OnDismissListener {
	final MeetingCallTimePlaceUserActivity activity;

	PlaceDismissHideListener(MeetingCallTimePlaceUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.popupBackground.isShown()) {
			activity.popupBackground.setVisibility(View.GONE);
		}
	}
}
