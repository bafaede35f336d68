package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On broadcast, reloads the first 10 replies in the background (TopicLoadTask) only if loaded is
 * set, then clears it. Later broadcasts are ignored until loaded is set again.
 */
final class TopicRefreshReceiver extends BroadcastReceiver {
	
	final OrgTopicDetailActivity activity;

	TopicRefreshReceiver(OrgTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.loaded) {
				new TopicLoadTask(activity).execute();
				activity.loaded = false;
		}
	}
};
