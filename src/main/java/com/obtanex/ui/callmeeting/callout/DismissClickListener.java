/*
 * Closes the owner's group name dialog when the clicked view is tapped, without creating or
 * renaming anything.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener implements OnClickListener {

	final GroupNameDialog owner;
	
	DismissClickListener(GroupNameDialog groupNameDialog) {
		owner = groupNameDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
