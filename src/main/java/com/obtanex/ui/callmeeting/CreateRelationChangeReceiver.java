/*
 * Applies relation-change broadcasts to the contact list on the meeting create screen. Only
 * relation value 3 is acted on; the first member matching by user id or by phone takes that
 * relation, then the adapter refreshes.
 */
package com.obtanex.ui.callmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.model.MeetingUser;

import java.util.ArrayList;

final class CreateRelationChangeReceiver extends BroadcastReceiver {
	final MeetingCreateActivity activity;

	CreateRelationChangeReceiver(MeetingCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int uid = intent.getIntExtra("uid", 0);
		int relation = intent.getIntExtra("relation", 0);
		String phone = intent.getStringExtra("phone");
		if (relation == 3) {
			if (activity.contactAdapter.getMembers() == null) {
				return;
			}
			// The loop stops at the first match, so later duplicates keep their old relation.
			for (MeetingUser user : (ArrayList<MeetingUser>) activity.contactAdapter.getMembers()) {
				if (user.userId == uid
						|| (phone != null && user.phone.equals(phone))) {
					user.relation = relation;
					activity.contactAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}
}
