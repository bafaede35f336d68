/*
 * Routes messages to the contact-selection activity: message 0 carries the full contact list in
 * msg.obj, which replaces the adapter's items before the list is redrawn, and other message codes
 * are ignored.
 */
package com.obtanex.ui.chatroom;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ChatroomContactHandler extends Handler {

	final ChatroomAlterContact activity;

	ChatroomContactHandler(ChatroomAlterContact activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取全部联系人信息
		case 0: {
			List contacts = (List) msg.obj;
			activity.adapter.setItems(contacts);
			activity.adapter.notifyDataSetChanged();
			break;
		}
		}
	}
}
