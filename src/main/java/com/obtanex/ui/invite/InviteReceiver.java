/*
 * Reloads InviteActivity's invite list on each change broadcast by starting a new
 * LoadInvitesThread. onReceive runs on the main thread, so the fetch stays off it.
 */
package com.obtanex.ui.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <pre>
 * 收到邀请变化的广播后，重新加载本activity的邀请列表
 * </pre>
 */
final class InviteReceiver extends BroadcastReceiver {

	final InviteActivity activity;
	InviteReceiver(InviteActivity inviteactivity) {
		super();
		activity=inviteactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//信息有修改，需要再加载
		(new LoadInvitesThread(activity)).start();
	}

}
