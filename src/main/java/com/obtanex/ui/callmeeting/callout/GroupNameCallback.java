/*
 * Applies a successful rename. It dismisses the name dialog if there is one, stores the new name
 * as the group's memberName, and forwards that name to the dialog's callback when one is set.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class GroupNameCallback implements ResultCallback {

	final CreateGroupClickListener owner;
	final String groupName;
	GroupNameCallback(CreateGroupClickListener listener, String newGroupName) {
		owner = listener;
		groupName = newGroupName;
	}

	@Override
	public void onResult(Object data) {
		if (owner.dialog.dialog != null)
			owner.dialog.dialog.dismiss();
		owner.dialog.group.memberName = groupName;
		if (owner.dialog.callback != null) {
			owner.dialog.callback.onResult(groupName);
		}
	}
}
