package com.obtanex.ui.group.cooperation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final SelectNoticeContact contactActivity;

	ContactItemClickListener(SelectNoticeContact contactActivity) {
		this.contactActivity = contactActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Checkable checkable = (Checkable) view;
		ContactItem item = (ContactItem) parent.getItemAtPosition(position);
		// The list (multiple choice) has already toggled the row; its state is stored on the item,
		// and the submit button reads only item.checked.
		item.checked = checkable.isChecked();
	}
}
