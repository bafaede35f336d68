/*
 * Behaves the same as PopupHideOnDismiss: when a popup closes, bgView is hidden only if isShown
 * reports that it is visible.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class PopupHideOnDismissAlt implements PopupWindow.OnDismissListener{
	final MeetingDetailActivity activity;
	PopupHideOnDismissAlt(MeetingDetailActivity ctx){ activity = ctx; }
	public void onDismiss() {
		if (activity.bgView.isShown()) activity.bgView.setVisibility(View.GONE);
	}
}
