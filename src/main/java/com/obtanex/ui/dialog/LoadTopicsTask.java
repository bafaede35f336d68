/*
 * Loads an older page of topics when the list is pulled to refresh. doInBackground reads the page
 * from the DAO while holding the activity's lock. onPostExecute prepends the page to
 * activity.historyTopics, keeps the visible row in place and ends the refresh animation. The load
 * also marks the open topic as read.
 */
package com.obtanex.ui.dialog;

import android.os.AsyncTask;
import android.widget.ListView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.topicinfo;

import java.util.List;

/**
 * 加载更多话题
 */
class LoadTopicsTask extends AsyncTask<Void, Integer, List<topicinfo>> {
	final NewDialogActivity activity;

	LoadTopicsTask(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<topicinfo> doInBackground(Void... params) {
		return loadTopics(params);
	}

	@Override
	protected void onPostExecute(List<topicinfo> topics) {
		showTopics(topics);
	}

	/**
	 * The offset is the number of topics already shown, so each pull asks for the next pageSize
	 * rows. For example, with 20 shown and a pageSize of 10, the request covers rows 20 to 29.
	 */
	protected List<topicinfo> loadTopics(Void[] params) {
		List<topicinfo> topics = null;
		// 加锁
		synchronized (activity) {
			if (activity.topic != null) {
				int total = 0;
				int start = 0;
				if (activity.historyTopics != null) {
					start = activity.historyTopics.size();
				}
				// Style 0 pages through the chat topics with dialogUser. Style 1 pages through the
				// mails under the open topic's id.
				switch (activity.style) {
				case 0:
					topics = DaoManager.getTopicDao().listChatTopics(activity.dialogUser.role, activity.dialogUser.id, 1, start, activity.pageSize);
					total = DaoManager.getTopicDao().countChatTopics(activity.dialogUser.role, activity.dialogUser.id);
					break;
				case 1:
					topics = DaoManager.getTopicDao().listTinyMailsByLtid(activity.topic.id, 1, start, activity.pageSize);
					total = DaoManager.getTopicDao().countTinyMailsByLtid(activity.topic.id);
					break;
				}
				// 已无更多记录
				if (total == start + topics.size() && (activity.historyTopics == null || !activity.historyTopics.contains(activity.topic))) {
					// Prepended only when this page reaches the total count. For example, total
					// 25, start 20 and 5 rows returned gives 25. The contains check keeps the
					// topic detail from being added a second time.
					topics.add(0, activity.topic);// 加入话题详情
				}

				// The read count is cleared both on the shared object and in the database, so the
				// list and the stored data agree.
				activity.topic.newReCount = 0;
				DaoManager.getTopicDao().updateNewRecount(activity.topic.id, 0);// 设为已读

				// 注册该消息为已读
				activity.markRead();
			}
		}
		// Stays null when activity.topic is null, and showTopics then only ends the refresh.
		return topics;
	}

	protected void showTopics(List<topicinfo> topics) {
		if (topics != null && topics.size() > 0) {
			if (activity.historyTopics == null) {
				activity.historyTopics = topics;
			} else {
				// Older pages go in front of what is already shown, so the list stays in order.
				activity.historyTopics.addAll(0, topics);
			}

			// After the prepend, the row that was first now sits at index topics.size(). Selecting
			// it keeps the view from jumping to the new rows.
			activity.listAdapter.notifyDataSetChanged();
			((ListView) activity.listView.getRefreshableView()).setSelection(topics.size());

			// 首条为话题详情时，同步数据库中的最新数据
			if (topics.get(0) == activity.topic) {
				// Only latestInfo is copied from the stored topic. The shared topic object stays
				// the same instance, so other references to it stay valid.
				topicinfo refreshTopic = activity.userManager.getTopic(activity.topic.id);
				if (refreshTopic != null) {
					activity.topic.latestInfo = refreshTopic.latestInfo;
				}
			}
		}
		// Runs even when the page is null or empty, so the pull indicator always stops.
		activity.listView.onRefreshComplete();
		super.onPostExecute(topics);
	}
}
