/*
 * When a selected-contact chip is tapped, moves the activity's one temporary EditText to sit right
 * after that chip in contactListLayout, focuses it and shows the keyboard. anchorView records the
 * tapped chip, and lastChildIndex records its index, or -1 when it is not found.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.newmsg.CheckedContactView;
import com.obtanex.util.Logger;

final class ChooseContactChipClickListener implements View.OnClickListener {
	final ThemeDiscussChooseContactActivityNew activity;

	ChooseContactChipClickListener(ThemeDiscussChooseContactActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tapping the chip that is already anchored does nothing, so the EditText stays where it
		// is.
		if (activity.anchorView != null && activity.anchorView == v) {
			return;
		}
		activity.anchorView = (CheckedContactView) v;

		// The EditText is detached from its current parent first, because adding a view that still
		// has a parent throws.
		ViewParent p = activity.getTempEditText().getParent();
		if (p != null) {
			try {
				((ViewGroup) p).removeView(activity.getTempEditText());
				activity.getTempEditText().clearAnimation();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("Exception", "移除EditText失败");
			}

		}
		activity.lastChildIndex = -1;
		contactinfo contact = (contactinfo) v.getTag();

		int tagIndex = -1;
		for (int i = 0, count = activity.contactListLayout.getChildCount(); i < count; i++) {
			if (activity.contactListLayout.getChildAt(i) == v) {
				tagIndex = i;
				activity.lastChildIndex = i;
				break;
			}
		}
		// When the chip is not a child of the row, the EditText stays detached; for example, a
		// chip at index 2 puts the EditText at index 3.
		if (tagIndex != -1) {
			activity.contactListLayout.addView(activity.getTempEditText(),
					tagIndex + 1);
			activity.getTempEditText().requestFocus();
			activity.showSoftInputOnTemp();
		}
	}
}
