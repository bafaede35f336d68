package com.obtanex.ui.pegroup;

import android.view.View;

/**
 * The back button leaves the contact picker without a result.
 */
final class ContactItemListener implements View.OnClickListener {
	final SendSmsChoosePhoneActivity activity;

	ContactItemListener(SendSmsChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
