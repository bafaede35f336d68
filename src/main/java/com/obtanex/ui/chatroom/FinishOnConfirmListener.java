/*
 * Closes the creation screen when menu choice 0 is picked and ignores every other choice.
 */
package com.obtanex.ui.chatroom;

import com.obtanex.util.MenuCallback;

final class FinishOnConfirmListener implements MenuCallback {
	final ThemeDiscussCreateActivity activity;

	FinishOnConfirmListener(ThemeDiscussCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int which) {
		if (which == 0) {
			activity.finish();
		}
	}
}
