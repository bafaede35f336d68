/*
 * When a popup on the meeting create screen is dismissed, hides the pwBg background view, but only
 * if it is currently shown.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class CreateDismissHideListener implements PopupWindow.OnDismissListener {
	final MeetingCreateActivity activity;

	CreateDismissHideListener(MeetingCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.pwBg.isShown()) {
			activity.pwBg.setVisibility(View.GONE);
		}
	}
}
