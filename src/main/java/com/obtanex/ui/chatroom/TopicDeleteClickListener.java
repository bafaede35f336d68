/*
 * Confirm-button handler for deleting a topic, in which the DAO row is removed first. Only when
 * deleteTopic returns true does it delete the topic's local file, reload the fragment's list, and
 * broadcast id 61446 on the net action. TopicBroadcastReceiver reloads for that id only when a
 * qunhua extra of "1" is present, and this intent adds none.
 */
package com.obtanex.ui.chatroom;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.topicinfo;

import java.io.File;

final class TopicDeleteClickListener implements
		DialogInterface.OnClickListener {
	final ThemeDiscussFragment fragment;
	final topicinfo topic;

	TopicDeleteClickListener(
			ThemeDiscussFragment fragment,
			topicinfo topic) {
		this.fragment = fragment;
		this.topic = topic;
	}

	public void onClick(DialogInterface dialog, int which) {
		int topicId = topic.topicId;

		if (DaoManager.getTopicDao().deleteTopic(topicId)) {
			try {
				// A failed delete just returns false. The catch covers exceptions such as a null
				// path, so the reload and broadcast still run.
				new File(topic.fileLocalPath).delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

			fragment.chatRoomLoader.clearAndReload();

			Intent intent = new Intent();
			intent
					.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61446);
			fragment.activity
					.sendBroadcast(intent);
		}
	}
}
