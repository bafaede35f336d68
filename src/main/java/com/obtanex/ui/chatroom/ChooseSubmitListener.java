package com.obtanex.ui.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Hands the contacts picked in selectedById back to MeetingSummaryCreateActivity as
 * "request_choose_contacts".
 */
final class ChooseSubmitListener implements View.OnClickListener {
	final MeetingSummaryChoosePhoneActivity activity;

	ChooseSubmitListener(MeetingSummaryChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("request_choose_contacts", new ArrayList(activity.selectedById.values()));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
