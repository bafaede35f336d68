/*
 * Fetches invite records in the background and sends them to the activity's handler as message
 * what 1. Loads are serialized on a string literal, which is interned, so every thread shares one
 * lock.
 */
package com.obtanex.ui.invite;

import android.os.Message;

import java.util.List;

class LoadInvitesThread extends Thread {

	final InviteActivity activity;

	LoadInvitesThread(InviteActivity inviteactivity) {
		super();
		activity = inviteactivity;
	}

	@Override
	public void run() {
		synchronized ("accessibility") {

			List u = activity.inviteData.getFriendRequests(
					activity.invites.size(), 100);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = u;
			activity.handler.sendMessage(msg);
		}
	}
}
