/*
 * Handles the topic screen's back and create buttons: back closes OrgTopicViewActivity, create
 * opens OrgTopicAddActivity with type 0 and the org id.
 */
package com.obtanex.ui.group;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obtanex.quameeting.R;

/**
 * 点击事件
 *
 */
final class OrgTopicClickListener implements OnClickListener{
	
	final OrgTopicViewActivity activity;
	
	OrgTopicClickListener(OrgTopicViewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				activity.finish();
				break;
			case R.id.create_button:
				Intent it = new Intent(activity, OrgTopicAddActivity.class);
				it.putExtra("type", 0);
				it.putExtra("org", activity.orgId);
				// A public account id wins over a group id: type_from is 1 or 2 and ext_id the
				// matching id; with neither positive no source extras are sent.
				if(activity.publicAccountId > 0){
					it.putExtra("type_from", 1);
					it.putExtra("ext_id", activity.publicAccountId);
				}else if(activity.groupId > 0){
					it.putExtra("type_from", 2);
					it.putExtra("ext_id", activity.groupId);
				}
				activity.startActivity(it);
				break;
		}
	}

}
