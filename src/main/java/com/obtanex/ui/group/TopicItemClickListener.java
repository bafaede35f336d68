/*
 * Opens OrgTopicDetailActivity for the tapped topic, passing its id and the source of the list.
 */
package com.obtanex.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.orgtopicinfo;

final class TopicItemClickListener implements AdapterView.OnItemClickListener {

	final OrgTopicViewActivity activity;

	TopicItemClickListener(OrgTopicViewActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, OrgTopicDetailActivity.class);
		intent.putExtra("topic_id", ((orgtopicinfo) activity.topics.get(position)).id);
		
		// A positive public account id takes precedence: type_from 1 with publicAccountId, else
		// type_from 2 with groupId. When neither is positive, no type_from or ext_id is sent.
		if (activity.publicAccountId > 0) {
			intent.putExtra("type_from", 1);
			intent.putExtra("ext_id", activity.publicAccountId);
		}else if (activity.groupId > 0) {
			intent.putExtra("type_from", 2);
			intent.putExtra("ext_id", activity.groupId);
		}

		activity.startActivity(intent);	
	}

}
