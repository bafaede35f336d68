/*
 * Runs on the main thread and takes loaded invite lists from LoadInvitesThread as message what 1.
 * It copies a non-null list into a new invites list and refreshes the adapter; a null result keeps
 * the current list.
 */
package com.obtanex.ui.invite;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class InviteHandler extends Handler {

	final InviteActivity activity;

	InviteHandler(InviteActivity inviteactivity) {
		super();
		activity = inviteactivity;
	}

	 @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List u = (List) msg.obj;
			if (msg.obj != null) {
				activity.invites = new ArrayList();
				activity.invites.addAll(u);
				activity.adapter.notifyDataSetChanged();

			}
			break;
		default:
			break;
		}
	}
}
