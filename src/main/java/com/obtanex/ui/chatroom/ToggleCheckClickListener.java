/*
 * Inverts the checked state of the choose-all checkbox each time the view it listens to is
 * clicked, whichever view that is.
 */
package com.obtanex.ui.chatroom;

import android.view.View;

final class ToggleCheckClickListener implements View.OnClickListener {
	final ThemeDiscussChooseContactActivityNew activity;

	ToggleCheckClickListener(ThemeDiscussChooseContactActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.chooseAllCheckbox.isChecked()) {
			activity.chooseAllCheckbox.setChecked(false);
		} else {
			activity.chooseAllCheckbox.setChecked(true);
		}
	}

}
