/*
 * Closes the contact dialog shown by the group edit screen when the cancel view is clicked, and
 * changes no group data.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.view.View.OnClickListener;

import com.obtanex.util.ContactDialog;

final class CancelClickListener implements OnClickListener {

	final GroupEditActivity owner;
	final ContactDialog dialog;

	CancelClickListener(GroupEditActivity groupEditActivity, ContactDialog contactDialog) {
		owner = groupEditActivity;
		dialog = contactDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
