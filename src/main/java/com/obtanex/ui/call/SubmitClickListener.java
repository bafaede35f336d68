package com.obtanex.ui.call;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Hands the contacts picked in selectedMap back to the caller as "request_choose_contacts".
 */
final class SubmitClickListener implements View.OnClickListener {
	final CallChoosePhoneContactActivity activity;

	SubmitClickListener(CallChoosePhoneContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("request_choose_contacts", new ArrayList(activity.selectedMap.values()));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
