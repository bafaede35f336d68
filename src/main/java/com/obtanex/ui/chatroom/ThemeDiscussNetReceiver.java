/*
 * Reacts to network broadcasts by their id extra: ids 61446 and 61450 reload the topics only when
 * the qunhua extra is "1", and 61490 announces a deleted discussion, removes that topic and asks
 * the handler to refresh the list.
 */
package com.obtanex.ui.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.util.CommonUtils;

final class ThemeDiscussNetReceiver extends BroadcastReceiver{

	final ThemeDiscussActivity activity;

	ThemeDiscussNetReceiver(ThemeDiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getIntExtra("id", 0)) {
			case 61446:
			case 61450:
				String str=intent.getStringExtra("qunhua");
				if(CommonUtils.isNotEmpty(str)&&"1".equals(str))
				activity.topicLoader.clearAndReload();
				break;
			case 61490:
				context.sendBroadcast(new Intent("broadcast_receiver_delete_theme_discuss"));
				int ltid = intent.getIntExtra("ltid", 0);
				activity.topicLoader.removeTopic(ltid);
				activity.handler.sendEmptyMessage(769);
				break;
		}
	}
}
