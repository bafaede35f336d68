/*
 * Keeps the dialog's selectedContacts in step with the ListView's multiple-choice state. By the
 * time onItemClick runs, the list has already toggled the row. A now-checked position therefore
 * adds its contact, and an unchecked one removes it.
 */
package com.obtanex.ui.newmsg;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.contactinfo;

/** 联系人Item点击事件处理器。*/
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	ContactItemClickListener(ContactListDialog d) {
		dialog = d;
	}

	final ContactListDialog dialog;
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		contactinfo contact = (contactinfo)dialog.contacts.get(position);
		SparseBooleanArray checkedPositions = dialog.listView.getCheckedItemPositions();
		if (checkedPositions.get(position)) {
			dialog.selectedContacts.add(contact);
		} else {
			dialog.selectedContacts.remove(contact);
		}
	}
}
