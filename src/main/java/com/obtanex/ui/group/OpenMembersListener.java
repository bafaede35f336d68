/*
 * Opens OrgTipicMemberActivity for the current topic list, passing its groupId as "group_id", its
 * uids as "uids" and the "title" extra this screen was started with.
 */
package com.obtanex.ui.group;

import android.content.Intent;

import com.obtanex.common.widget.CancelListener;

final class OpenMembersListener implements CancelListener {

	final OrgTopicViewActivity activity;

	OpenMembersListener(OrgTopicViewActivity activity) {
		this.activity = activity;
	}
	
	public void onCancel() {
		activity.startActivity(new Intent(activity, OrgTipicMemberActivity.class).putExtra(
				"group_id", activity.groupId).putExtra(
				"uids", activity.uids).putExtra("title", 
				activity.getIntent().getStringExtra("title")));
	}

}
