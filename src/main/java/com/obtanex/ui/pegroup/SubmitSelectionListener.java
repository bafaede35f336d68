package com.obtanex.ui.pegroup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Hands the checked contacts back to the caller as "request_choose_contacts".
 */
final class SubmitSelectionListener implements View.OnClickListener {
	final SendSmsChoosePhoneActivity activity;

	SubmitSelectionListener(SendSmsChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("request_choose_contacts",
				new ArrayList(activity.selectedByKey.values()));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
