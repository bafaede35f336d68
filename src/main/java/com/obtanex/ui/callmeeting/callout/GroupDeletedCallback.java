/*
 * Ends the group edit screen after a deletion. It sets result code -1 (RESULT_OK) with the removed
 * group's id under "remove_group_id", which MeetingListFragment reads for request 1001, and then
 * finishes the activity.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Intent;

import com.obtanex.util.ResultCallback;

final class GroupDeletedCallback implements ResultCallback {

	final DeleteGroupClickListener owner;
	
	GroupDeletedCallback(DeleteGroupClickListener deleteGroupClickListener) {
		owner = deleteGroupClickListener;
	}

	@Override
	public void onResult(Object data) {
		owner.owner.setResult(
				-1,
				new Intent().putExtra(
						"remove_group_id",
						owner.owner.group.memberState));
		owner.owner.finish();
	}
}
