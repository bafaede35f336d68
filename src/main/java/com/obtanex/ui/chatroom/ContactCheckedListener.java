/*
 * Maps a row's send-type toggle to the stored topic user: checked means sendType 0, unchecked
 * means 1. It finds the topicusercomminfo by the item's id in activity.itemsByUid. It raises the
 * activity's changed flag only when the value differs, then copies the value over.
 */
package com.obtanex.ui.chatroom;

import android.widget.CompoundButton;

import com.obtanex.dal.model.topicusercomminfo;

final class ContactCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final ThemeDiscussManagerContactActivity activity;

	ContactCheckedListener(
			ThemeDiscussManagerContactActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		ContactItem item = (ContactItem) buttonView.getTag();
		if (isChecked)
			item.sendType = 0;
		else {
			item.sendType = 1;
		}
		// The id must be present in itemsByUid, or topicUser is null and the comparison below
		// throws.
		topicusercomminfo topicUser = (topicusercomminfo) this.activity.itemsByUid.get(Integer.valueOf(item.id));

		if (topicUser.sendType != item.sendType)
			this.activity.changed = true;
		topicUser.sendType = item.sendType;
	}
}
