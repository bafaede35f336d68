/*
 * When the send bar asks for a file, this opens SelectSendFileActivity with type 1. The result
 * comes back to the activity under request code 3.
 */
package com.obtanex.ui.dialog;

import android.content.Intent;

import com.obtanex.common.widget.SendCompleteListener;
import com.obtanex.ui.SelectSendFileActivity;

final class SelectFileListener implements SendCompleteListener {
	final NewDialogActivity activity;

	SelectFileListener(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		Intent intent = new Intent();
		intent.setClass(activity, SelectSendFileActivity.class);
		intent.putExtra("type", 1);
		activity.startActivityForResult(intent, 3);
	}
}
