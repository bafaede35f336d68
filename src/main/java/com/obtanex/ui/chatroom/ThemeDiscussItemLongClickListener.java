package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.topicinfo;

final class ThemeDiscussItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ThemeDiscussActivity activity;

	ThemeDiscussItemLongClickListener(ThemeDiscussActivity activity) {
		this.activity = activity;
	}

	/**
	 * Rows without a topicinfo are ignored. It returns false for them, so the long click is only
	 * reported as consumed when the delete dialog is shown.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		topicinfo info = (topicinfo) parent.getItemAtPosition(position);
		if(info != null) {
			activity.showDeleteDialog(info);
			return true;
		}
		return false;
	}
}
