/*
 * Extends the shared boot receiver so that, after the base handling runs, the discussion
 * activity's title bar refreshes its new-message indicator from MenuFragment's unread count.
 */
package com.obtanex.ui.chatroom;

import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.receiver.BootBroadcastReceiver;
import com.obtanex.ui.MenuFragment;

final class ThemeDiscussBootReceiver extends BootBroadcastReceiver {

	final ThemeDiscussActivity activity;

	ThemeDiscussBootReceiver(ThemeDiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		activity.titleBar.setNewMessageVisible(MenuFragment.unreadCount);
	}
}
