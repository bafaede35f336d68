/*
 * Applies a finished member addition to the group edit screen. On any result it appends every
 * added member to the owner's list and refreshes its adapter.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

import java.util.ArrayList;

final class AddMembersCallback implements ResultCallback {
	
	final GroupEditActivity owner;
	final ArrayList members;

	AddMembersCallback(GroupEditActivity groupEditActivity, ArrayList addedMembers) {
		owner = groupEditActivity;
		members = addedMembers;
	}

	@Override
	public void onResult(Object data) {
		owner.members.addAll(members);
		owner.adapter.notifyDataSetChanged();
	}
}
