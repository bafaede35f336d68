/*
 * Starts a database backup for the owning AboutActivity when the view is long-pressed.
 */
package com.obtanex.ui.setting;

import android.view.View;

import com.obtanex.util.DatabaseBackup;

final class AboutLongClickListener implements android.view.View.OnLongClickListener {

	final AboutActivity aboutActivity;

	AboutLongClickListener(final AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	public boolean onLongClick(final View v) {
		DatabaseBackup.startBackup(this.aboutActivity);
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
