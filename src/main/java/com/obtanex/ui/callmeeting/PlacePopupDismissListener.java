/*
 * Hides popupBackground on the time, place and user screen when its popup is dismissed. Nothing
 * changes if that background is already hidden.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class PlacePopupDismissListener implements PopupWindow.OnDismissListener {
	final MeetingCallTimePlaceUserActivity activity;

	PlacePopupDismissListener(MeetingCallTimePlaceUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.popupBackground.isShown()) {
			activity.popupBackground.setVisibility(View.GONE);
		}
	}
}
