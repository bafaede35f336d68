/*
 * Handles a tap on a chip in the creation screen. The activity's temporary EditText moves to just
 * after the tapped chip in checkedContactLayout, takes focus and brings up the keyboard.
 * anchorView records the chip, and checkedIndex records its index, or -1 when it is not found.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.newmsg.CheckedContactView;
import com.obtanex.util.Logger;

final class CreateContactChipClickListener implements View.OnClickListener {
	final ThemeDiscussCreateActivity activity;

	CreateContactChipClickListener(ThemeDiscussCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.anchorView != null && activity.anchorView == v) {
			return;
		}
		activity.anchorView = (CheckedContactView) v;

		// The EditText is detached first, because adding a view that still has a parent throws.
		ViewParent p = activity.getTempEditText().getParent();
		if (p != null) {
			try {
				((ViewGroup) p).removeView(activity.getTempEditText());
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("Exception", "移除EditText失败");
			}
		}
		// If the tapped view is not a child of checkedContactLayout, checkedIndex stays -1 and the
		// EditText is left detached.
		activity.checkedIndex = -1;
		contactinfo contact = (contactinfo) v.getTag();

		int tagIndex = -1;
		for (int i = 0, count = activity.checkedContactLayout.getChildCount(); i < count; i++) {
			if (activity.checkedContactLayout.getChildAt(i) == v) {
				tagIndex = i;
				activity.checkedIndex = i;
				break;
			}
		}
		// For example, a chip at index 1 puts the EditText at index 2, directly behind the chip.
		if (tagIndex != -1) {
			activity.checkedContactLayout.addView(activity.getTempEditText(),
					tagIndex + 1);
			activity.getTempEditText().requestFocus();
			activity.showSoftInputOnTemp();
		}
	}
}
