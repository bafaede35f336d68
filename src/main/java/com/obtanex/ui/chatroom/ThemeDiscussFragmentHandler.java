/*
 * Receives the loader's updates on the handler's thread. For message 769 it copies the loader's
 * topics into chatRooms, shows the footer when they are null or empty and hides it otherwise, then
 * redraws the list. Other messages are ignored.
 */
package com.obtanex.ui.chatroom;

import android.os.Handler;
import android.os.Message;

final class ThemeDiscussFragmentHandler extends Handler {
	final ThemeDiscussFragment fragment;

	ThemeDiscussFragmentHandler(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 769: {
			fragment.chatRooms = fragment.chatRoomLoader.getTopics();
			if (null == fragment.chatRooms || fragment.chatRooms.size() == 0) {
				fragment.footerView.show();
			} else {
				fragment.footerView.hide();
			}
			fragment.adapter.notifyDataSetChanged();
		}
			break;
		}
	}
}
