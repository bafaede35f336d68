package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.PopupWindow;

import com.obtanex.quameeting.R;

/**
 * Restores the hidden background and the down arrow whenever the group popup closes, however it
 * was dismissed.
 */
final class GroupPopupDismissListener implements PopupWindow.OnDismissListener {
	final ThemeDiscussChooseClickListener owner;

	GroupPopupDismissListener(ThemeDiscussChooseClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.activity.popupBgView.setVisibility(View.GONE);
		owner.activity.arrowView
				.setImageResource(R.drawable.select_group_arrow_down);
	}
}
