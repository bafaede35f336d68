/*
 * Opens the dialog screen for a tapped topic row, passing style 1, the topic id and a topic type
 * chosen from the activity's category list.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.ui.dialog.NewDialogActivity;

final class ThemeDiscussItemClickListener implements AdapterView.OnItemClickListener {

	final ThemeDiscussActivity activity;

	ThemeDiscussItemClickListener(ThemeDiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		topicinfo info = (topicinfo) parent.getItemAtPosition(position);
		if(info != null) {
			Intent intent = new Intent(activity.context, NewDialogActivity.class);
			intent.putExtra("style", 1);
			intent.putExtra("main_topic_id", info.id);
			// Type 4 applies when the topic's category is in activity.items; otherwise, or when
			// items is null, the type is 1.
			if(activity.items != null && activity.items.contains(info.category)) {
				intent.putExtra("topic_type", 4);
			} else {
				intent.putExtra("topic_type", 1);
			}
			activity.context.startActivity(intent);
		}
	}

}
