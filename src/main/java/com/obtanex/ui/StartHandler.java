/*
 * Handles message 1 from the start screen's timer. If the activity reports its version as
 * recorded, it opens login through an implicit action intent; otherwise it opens the new-version
 * introduction. In both cases the start activity then finishes.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class StartHandler extends Handler {

	final StartActivity activity;
	
	StartHandler(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.isVersionRecorded()) {
				Intent intent = new Intent("com.obtanex.quameeting.ui.LoginActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				activity.startActivity(intent);
				activity.finish();
			} else {
				Intent intent = new Intent(activity, NewVersionsIntroductionActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		}
		super.handleMessage(msg);
	}

}
