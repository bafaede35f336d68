/*
 * On confirming the dialog, deletes the topic through the topic service and, only if that
 * succeeds, reloads the topic list and broadcasts id 61446 on the net action with no qunhua extra.
 */
package com.obtanex.ui.chatroom;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtanex.dal.model.topicinfo;

final class ThemeDiscussQuitDialogListener implements DialogInterface.OnClickListener{

	final ThemeDiscussActivity activity;
	final topicinfo topic;

	ThemeDiscussQuitDialogListener(ThemeDiscussActivity activity, topicinfo topic) {
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.userManager.topicService.deleteTopic(topic.id)) {
			activity.topicLoader.clearAndReload();
			Intent intent=new Intent();
			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61446);
			activity.context.sendBroadcast(intent);
		}
	}

}
