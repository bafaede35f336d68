/*
 * Keeps each contact row's checked flag in step with the list view, copying the checked state at
 * the tapped position onto the adapter item after every tap.
 */
package com.obtanex.ui.chatroom;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

final class AlterContactItemClickListener implements AdapterView.OnItemClickListener {

	final ChatroomAlterContact owner;

	AlterContactItemClickListener(ChatroomAlterContact owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		SparseBooleanArray checkedArray = owner.listView.getCheckedItemPositions();
		owner.adapter.getItemAt(position).checked = checkedArray.get(position);
	}

}
