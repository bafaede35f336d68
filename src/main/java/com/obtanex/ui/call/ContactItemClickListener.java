/*
 * Copies the tapped row's checked flag from the dialog's list view into that contact's selected
 * field, so the model follows the list view's own choice state.
 */
package com.obtanex.ui.call;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final ContactListDialog dialog;
	
	ContactItemClickListener(ContactListDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SparseBooleanArray p = dialog.listView.getCheckedItemPositions();
		dialog.adapter.getContact(position).selected = p.get(position);
	}

}
