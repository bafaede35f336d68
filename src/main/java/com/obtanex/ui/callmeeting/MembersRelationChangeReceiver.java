/*
 * Listens for relation-change broadcasts and, only when the relation extra is 3, stores it on the
 * first member of allMembers whose phone equals the phone extra, then redraws all three grids. Any
 * other relation, a null phone or no match changes nothing.
 */
package com.obtanex.ui.callmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.model.MeetingUser;

final class MembersRelationChangeReceiver extends BroadcastReceiver {
		final MeetingTimeUsersFragment owner;
		MembersRelationChangeReceiver(MeetingTimeUsersFragment f){
			owner = f;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			int uid = intent.getIntExtra("uid", 0);
			int relation = intent.getIntExtra("relation", 0);
			String phone = intent.getStringExtra("phone");
			if ( relation == 3 
					&& owner.meetingActivity.allMembers != null ) {
				for(MeetingUser user : owner.meetingActivity.allMembers) {
					if ( phone != null && user.phone.equals(phone) ){
						user.relation = relation;
						owner.allAdapter.notifyDataSetChanged();
						owner.inviteAdapter.notifyDataSetChanged();
						owner.callAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
