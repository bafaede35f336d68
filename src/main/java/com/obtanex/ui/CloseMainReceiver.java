package com.obtanex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainActivity for "com.obtanex.quameeting.close.main": closes the main screen.
 */
final class CloseMainReceiver extends BroadcastReceiver {
	final MainActivity activity;

	CloseMainReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
