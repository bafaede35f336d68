/*
 * For message 769, copies the loader's current topics into the activity, shows the footer only
 * when at least one topic exists, and then redraws the list.
 */
package com.obtanex.ui.chatroom;

import android.os.Handler;
import android.os.Message;

final class ThemeDiscussHandler extends Handler {

	final ThemeDiscussActivity activity;

	ThemeDiscussHandler(ThemeDiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 769:
			activity.topics = activity.topicLoader.getTopics();
			if(activity.topics == null || activity.topics.size() == 0) {
				activity.footerView.hide();
			}else {
				activity.footerView.show();
			}
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
