/*
 * Keeps ThemeDiscussFragment's topic list in line with incoming broadcasts, switching on the int
 * extra id. For ids 61446 and 61450 it reloads the list only when the qunhua extra is exactly "1".
 * For 61490 it rebroadcasts broadcast_receiver_delete_theme_discuss, removes the topic given by
 * ltid, and sends message 769 to the fragment's handler.
 */
package com.obtanex.ui.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.util.CommonUtils;

final class TopicBroadcastReceiver extends BroadcastReceiver {
	final ThemeDiscussFragment fragment;

	TopicBroadcastReceiver(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		// A missing id extra reads as 0, which matches no case, so the broadcast is ignored.
		switch (intent.getIntExtra("id", 0)) {
		case 61446:
			String flag = intent.getStringExtra("qunhua");
			if ((CommonUtils.isNotEmpty(flag)) && ("1".equals(flag))) {
				fragment.chatRoomLoader.clearAndReload();
			}
			break;
		case 61450:
			
		     flag= intent.getStringExtra("qunhua");
			if ((CommonUtils.isNotEmpty(flag)) && ("1".equals(flag))) {
				fragment.chatRoomLoader.clearAndReload();
			}
			break;
		case 61490:
			context.sendBroadcast(new Intent(
					"broadcast_receiver_delete_theme_discuss"));
			int topicId = intent.getIntExtra("ltid", 0);
			fragment.chatRoomLoader.removeTopic(topicId);
			fragment.handler
					.sendEmptyMessage(769);

		}
	}
}
