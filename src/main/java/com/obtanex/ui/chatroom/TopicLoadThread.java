/*
 * Loads the next page of up to 100 topics on a worker thread, sets display names for group and
 * two-person topics, and posts the page to the manager's main-thread handler.
 */
package com.obtanex.ui.chatroom;

import android.os.Message;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.util.JoinUtil;

import java.util.Iterator;
import java.util.List;

class TopicLoadThread extends Thread {
	final TopicListManager owner;

	TopicLoadThread(TopicListManager owner) {
		this.owner = owner;
	}

	public void run() {
		// With 200 topics already loaded, this query starts at offset 200.
		int topicCount = owner.topics.size();
		List items = DaoManager.getTopicDao().listTinyMailPreviews(topicCount, 100, 1);
		for (Iterator i = items.iterator(); i.hasNext();) {
			topicinfo topic = (topicinfo) i.next();
			String[] uidArray = topic.joinUserIds.split(",");
			String uids = JoinUtil.join(uidArray);
			TopicGroupInfo group = owner.userManager.groupManager.getGroupByName(uids);
			// A topic whose joined member ids match a known group shows the group name.
			if (group != null) {
				topic.displayName = group.groupName;
			} else if (uidArray.length == 2) {
				// 两人话题显示对方名字
				topic.displayName = topic.joinUser.replaceAll("@", "")
						.replace("、"+owner.userManager.getSetting("username"), "")
						.replace(owner.userManager.getSetting("username"), "").trim();
			}
		}
		Message msg = new Message();
		msg.what = 769;
		msg.obj = items;
		owner.uiHandler.sendMessage(msg);
	}
}
