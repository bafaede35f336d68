package com.obtanex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by every BaseActivity for "com.obtanex.quameeting.logout": closes the screen when the
 * user is logged out.
 */
final class LogoutReceiver extends BroadcastReceiver {
	final Activity activity;

	LogoutReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
