/*
 * Opens the reply screen for the topic whose reply icon or reply text was tapped; a tap on the
 * content does nothing visible.
 */
package com.obtanex.ui.group;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obtanex.quameeting.R;

final class OrgTopicItemClickListener implements OnClickListener{
	
	final OrgTopicAdapter adapter;
	
	OrgTopicItemClickListener(OrgTopicAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.content:
				OrgTopicViewHolder holder = (OrgTopicViewHolder)((View)v.getParent()).getTag();
				break;
			// opens the reply screen for the tapped topic
			case R.id.huifu_icon:
			case R.id.huifu:
				// The holder is the tag of the clicked view's parent, so the reply controls must
				// be direct children of the row view that carries the tag; the topic id is sent as
				// the topic extra with type 1.
				OrgTopicViewHolder topicViewHolder = (OrgTopicViewHolder)((View)v.getParent()).getTag();
				Intent intent = new Intent(adapter.activity, OrgTopicAddActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("topic", topicViewHolder.topic.id);
				adapter.activity.startActivity(intent);
				break;
		}
	}

}
