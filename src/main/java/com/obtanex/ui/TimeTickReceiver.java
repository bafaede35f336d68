package com.obtanex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver {
	final LingxiApplication app;

	TimeTickReceiver(LingxiApplication app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Gets a tick each minute and calls startUdpPush again on each one while the network is
		// connected.
		if(app.isNetworkConnected()){
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				app.startUdpPush();
			}
		}
	}
}
