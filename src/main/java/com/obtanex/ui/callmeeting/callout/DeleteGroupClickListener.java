/*
 * Confirms deletion of the group being edited. It disables the clicked view, dismisses the dialog,
 * and runs an UpdateGroupTask in mode 3 for the group's memberState id. GroupDeletedCallback
 * handles the result.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.view.View.OnClickListener;

import com.obtanex.util.ContactDialog;

final class DeleteGroupClickListener implements OnClickListener {

	final GroupEditActivity owner;

	final ContactDialog dialog;
	
	DeleteGroupClickListener(GroupEditActivity groupEditActivity, ContactDialog contactDialog) {
		owner = groupEditActivity;
		dialog = contactDialog;
	}

	@Override
	public synchronized void onClick(View v) {

		v.setEnabled(false);
		dialog.dismiss();

		UpdateGroupTask task =  new UpdateGroupTask(owner)
				.setMode(3)
				.setMeetingId(
						owner.group.memberState).setCallback(new GroupDeletedCallback(this));
		task.execute();
	}
}
