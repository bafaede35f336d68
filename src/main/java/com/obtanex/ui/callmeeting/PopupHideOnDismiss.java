/*
 * When a popup closes, hides the activity's bgView, but only if isShown reports that it is
 * currently visible.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.PopupWindow;

final class PopupHideOnDismiss implements PopupWindow.OnDismissListener{
	final MeetingDetailActivity activity;
	PopupHideOnDismiss(MeetingDetailActivity ctx){ activity = ctx; }
	public void onDismiss() {
		if (activity.bgView.isShown()) activity.bgView.setVisibility(View.GONE);
	}
}
