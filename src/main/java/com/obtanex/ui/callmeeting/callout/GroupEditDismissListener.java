/*
 * Hides the activity's dimming overlay when a popup closes, and does nothing if the overlay is not
 * on screen.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.widget.PopupWindow;

final class GroupEditDismissListener implements PopupWindow.OnDismissListener {
	final GroupEditActivity activity;

	GroupEditDismissListener(GroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.dimBackground.isShown()) activity.dimBackground.setVisibility(View.GONE);
	}
}
