/*
 * Applies a finished member removal to the group edit screen. On any result it removes every
 * listed member from the owner's list and refreshes its adapter.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

import java.util.ArrayList;

final class RemoveMembersCallback implements ResultCallback {

	final GroupEditActivity owner;

	final ArrayList members;
	
	RemoveMembersCallback(GroupEditActivity groupEditActivity, ArrayList removedMembers) {		
		owner = groupEditActivity;
		members = removedMembers;
	}

	@Override
	public void onResult(Object data) {
		owner.members.removeAll(members);
		owner.adapter.notifyDataSetChanged();
	}
}
