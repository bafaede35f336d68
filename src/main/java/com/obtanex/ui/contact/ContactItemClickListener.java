package com.obtanex.ui.contact;

import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.contactinfo;

/**
 * 响应联系人的选择事件
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactView view;

	ContactItemClickListener(ContactView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		contactinfo user = (contactinfo) parent.getAdapter().getItem(pos);
		// Rows with type equal to 1 are skipped: their check state is neither copied nor reported.
		if (user.type != 1) {
			user.selected = view.listView.getCheckedItemPositions().get(pos);
			// Only a hosting context that implements SelectionListener is notified.
			if (view.context instanceof SelectionListener) {
				((SelectionListener) view.context).onSelectionChanged(user.selected);
			}
		}
	}
}
