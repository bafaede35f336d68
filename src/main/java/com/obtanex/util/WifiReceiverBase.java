package com.obtanex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Receives Wi-Fi state broadcasts and reports the switch on or off.
 */
public abstract class WifiReceiverBase extends BroadcastReceiver {
	protected WifiManager wifiManager;

	public WifiReceiverBase(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public abstract void onWifiEnabled();

	public abstract void onWifiDisabled();

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			onWifiEnabled();
		} else if (state == WifiManager.WIFI_STATE_DISABLED) {
			onWifiDisabled();
		}
	}
}
