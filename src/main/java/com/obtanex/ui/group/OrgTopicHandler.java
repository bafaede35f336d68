/*
 * Turns TopicManager's loading messages into visibility changes on OrgTopicViewActivity, switching
 * between the notice area with its progress bar and the topic list. Messages with any other what
 * value are ignored.
 */
package com.obtanex.ui.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtanex.quameeting.R;

final class OrgTopicHandler extends Handler {
	
	final OrgTopicViewActivity activity;
	
	OrgTopicHandler(OrgTopicViewActivity activity){
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			// loading started: show the notice only while nothing is loaded yet
			case TopicManager.LOADING:
				// When topics are already showing, a later load, such as one started by the scroll
				// listener, leaves the list visible instead of covering it with the notice.
				if(activity.topics != null && activity.topics.size() > 0){
					break;
				}
				activity.noteInfoLayout.setVisibility(View.VISIBLE);
				activity.noteInfo.setText(R.string.load_orgtopic_info);
				activity.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				break;
			// topics loaded: refresh the list
			case TopicManager.LOAD_SUCCESS:
				// The list is replaced by the manager's current topics before notifying, because
				// the adapter reads activity.topics directly.
				activity.topics = activity.topicManager.getTopics();
				if(!activity.listView.isShown()){
					activity.loadingProgress.setVisibility(View.GONE);
					activity.noteInfoLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
				}
				activity.adapter.notifyDataSetChanged();
				break;
			// no data: show the empty notice
			case TopicManager.NO_DATA:
				activity.loadingProgress.setVisibility(View.GONE);
				activity.noteInfo.setText(R.string.orgtopic_data_empty);
				activity.noteInfoLayout.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
				break;
		}
	}
	
}
