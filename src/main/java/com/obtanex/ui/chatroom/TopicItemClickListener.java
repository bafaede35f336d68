package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.util.CommonUtils;
import com.obtanex.ui.dialog.NewDialogActivity;

/**
 * Opens the clicked topic in NewDialogActivity.
 */
final class TopicItemClickListener implements
		AdapterView.OnItemClickListener {
	final ThemeDiscussFragment fragment;

	TopicItemClickListener(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		topicinfo info = (topicinfo) adapterView.getItemAtPosition(position);

		// A null item does nothing.
		if (info != null) {
			Intent intent = new Intent(fragment.activity,
					NewDialogActivity.class);

			intent.putExtra("style", 1);
			intent.putExtra("main_topic_id",
					info.id);

			// A topic whose role account (its id in ext, as MessageDispatcher stores extinfo) is
			// listed in fragment.topics opens with type 4. All others, and a null list, use type 1.
			if ((fragment.topics != null) && CommonUtils.isInteger(info.ext)
					&& (fragment.topics.contains(Integer.valueOf(info.ext))))
			{
				intent.putExtra("topic_type", 4);
			} else {
				intent.putExtra("topic_type", 1);
			}
		    fragment.activity.startActivity(intent);
		}
	}
}
