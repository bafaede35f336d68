package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.model.OrgTopicList;

/**
 * On broadcast, reloads the first 10 replies only if loaded is set, then clears it. Later
 * broadcasts are ignored until loaded is set again.
 */
final class TopicRefreshReceiver extends BroadcastReceiver {
	
	final OrgTopicDetailActivity activity;

	TopicRefreshReceiver(OrgTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.loaded) {
				OrgTopicList topics = activity.userManager.orgTopicApi.fetchReplies(activity.topicId, 1, 10);
				activity.bindReplies(topics);
				activity.loaded = false;
		}
	}
};
