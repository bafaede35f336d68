/*
 * Opens the fragment's delete confirmation for a topic row that is long-pressed.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.topicinfo;

final class ChatRoomLongClickListener implements AdapterView.OnItemLongClickListener {
	final ThemeDiscussFragment fragment;

	ChatRoomLongClickListener(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		topicinfo tag = (topicinfo) parent.getItemAtPosition(position);
		// The footer row was added with null data, so pressing it yields null and returns false,
		// leaving the press unhandled; returning true consumes the press so no normal click
		// follows.
		if (tag != null) {
			fragment.showDeleteDialog(tag);
			return true;
		}
		return false;
	}
}
