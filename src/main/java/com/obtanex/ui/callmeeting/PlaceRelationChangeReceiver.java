/*
 * Applies relation-change broadcasts to the selected users on the time, place and user screen.
 * Only relation value 3 is handled and users are matched by phone alone; the first match takes the
 * new relation and the user adapter refreshes.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.model.MeetingUser;

import java.util.Iterator;

final class PlaceRelationChangeReceiver
		extends
			android.content.BroadcastReceiver {
	final MeetingCallTimePlaceUserActivity activity;

	PlaceRelationChangeReceiver(MeetingCallTimePlaceUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getIntExtra("uid", 0);
		int relation = intent.getIntExtra("relation", 0);
		String phone = intent.getStringExtra("phone");
		if (relation == 3) {
			if (activity.selectedUsers == null) {
				return;
			}
			Iterator iterator = activity.selectedUsers.iterator();
			while (iterator.hasNext()) {
				MeetingUser user = (MeetingUser) iterator.next();
				// A broadcast without a phone extra matches no user.
				if (phone != null && user.phone.equals(phone)) {
					user.relation = relation;
					activity.userAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}
}
