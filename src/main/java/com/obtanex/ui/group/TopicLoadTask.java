/*
 * Loads a topic's first page of replies for OrgTopicDetailActivity. onPreExecute shows the spinner
 * and hides the reply and zan areas, doInBackground waits one second and fetches page 1 with 10
 * items, and showResult binds the result and restores those views.
 */
package com.obtanex.ui.group;

import android.os.AsyncTask;
import android.view.View;

import com.obtanex.dal.model.OrgTopicList;

class TopicLoadTask extends AsyncTask<Void, Void, OrgTopicList> {

	
	final OrgTopicDetailActivity activity;
	
	TopicLoadTask(OrgTopicDetailActivity activity) {
		this.activity = activity;
	}
	
	protected OrgTopicList fetchTopic(Void... args) {
		OrgTopicList topicList = null;
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		topicList = activity.userManager.orgTopicApi.fetchReplies(activity.topicId, 1, 10);
	
		return topicList;
	}

	protected void showResult(OrgTopicList topicList) {
		if (topicList != null) {
			// The topic is bound and added to the shared TopicManager list only on the first
			// successful load, while activity.topic is still null; later loads only rebind
			// replies. On failure the error text is set only if no topic was ever shown.
			if (activity.topic == null) {
				activity.topic = topicList.orgTopic;
				activity.topicManager.getTopics().add(activity.topic);
				activity.bindTopic();
				activity.allContent.setVisibility(View.VISIBLE);
				activity.noteInfoLayout.setVisibility(View.GONE); 
			}
		} else {
			if (activity.topic == null) {
				activity.noteInfo.setText("加载帖子详情失败");
			}
		}
		
		if (topicList != null) {
			activity.bindReplies(topicList);
		}
		
		activity.zanUserIconLayout.setVisibility(View.VISIBLE);
		activity.huifuContentLayout.setVisibility(View.VISIBLE);
		activity.loadingProgress.setVisibility(View.GONE);
	}

	@Override
	protected OrgTopicList doInBackground(Void... params) {
		return fetchTopic(params);
	}

	@Override
	protected void onPostExecute(OrgTopicList result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.loadingProgress.setVisibility(View.VISIBLE);
		activity.huifuContentLayout.setVisibility(View.GONE);
		activity.zanUserIconLayout.setVisibility(View.GONE);
	}

}
