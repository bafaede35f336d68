/*
 * Logs out through the application object, broadcasts the close-main action so screens listening
 * for it can close, then opens LoginActivity and finishes the current activity.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.LoginActivity;

final class LogoutClickListener implements View.OnClickListener {
	final Activity activity;

	LogoutClickListener(Activity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public synchronized void onClick(View v) {
		((LingxiApplication) activity.getApplication()).logout();
		activity.sendBroadcast(new Intent("com.obtanex.quameeting.close.main"));
		Intent it = new Intent(activity, LoginActivity.class);
		activity.startActivity(it);
		activity.finish();
	}
}
