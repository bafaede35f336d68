/*
 * Shared click handler for the agree and refuse buttons on invite rows; it starts an
 * InviteResponseTask with accept true or false.
 */
package com.obtanex.ui;

import android.view.View;

import com.obtanex.quameeting.R;

final class InviteButtonListener implements View.OnClickListener {
	
	final NotificationAdapter adapter;
	
	InviteButtonListener(NotificationAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public void onClick(View v)
	{
		// tag_0 holds the parsed describe value and becomes targetId; tag_1 holds fxId, narrowed
		// to int, and becomes friendId.
		int actionType = (Integer)v.getTag(R.id.tag_0);
		long inviteId = (Long)v.getTag(R.id.tag_1);
		switch (v.getId())
		{
			case R.id.agreen_invite:
				new InviteResponseTask(adapter.host, true, actionType, (int)inviteId).execute();
				break;
			case R.id.refuse_invite:
				new InviteResponseTask(adapter.host, false, actionType, (int)inviteId).execute();
				break;
		}
	}
}
