package com.obtanex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the active network type ("WIFI", "MOBILE"), or "NONE" with no network.
 */
public class NetworkUtil {

	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}
}
