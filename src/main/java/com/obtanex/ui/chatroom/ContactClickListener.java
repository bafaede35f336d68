/*
 * Removes the tapped row's ContactItem through contactAdapter. Only when removeItem returns true
 * is the title rewritten with the new count, for example five rows becoming four.
 */
package com.obtanex.ui.chatroom;

import android.view.View;

import com.obtanex.quameeting.R;

final class ContactClickListener implements View.OnClickListener {
	final ThemeDiscussManagerContactActivity activity;

	ContactClickListener(
			ThemeDiscussManagerContactActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ContactItem item = (ContactItem) v.getTag();
		if (this.activity.contactAdapter.removeItem(item))
			this.activity.titleView.setText(this.activity
					.getString(R.string.theme_manager_title_text, new Object[] { 
							Integer.valueOf(this.activity.contactAdapter.getCount()) }));
	}
}
