package com.obtanex.bll.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Receives notifications from ConnectivityManager. */
final class ConnectivityReceiver extends BroadcastReceiver {
	final PushService service;

	ConnectivityReceiver(PushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        // The active network describes current connectivity. No active network counts as disconnected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (cm != null) ? cm.getActiveNetworkInfo() : null;
        boolean hasConnectivity = (networkInfo != null && networkInfo.isConnected()) ? true : false;

		service.log("Connectivity changed: connected=" + hasConnectivity);

		// With connectivity, reconnects only when started with no connection. On loss, the
		// connection is cleared so the next connect event triggers a reconnect.
		if (hasConnectivity) {
			service.reconnectIfNecessary();
		} else if (service.connection != null) {
			// if there no connectivity, make sure MQTT connection is destroyed
			service.connection.disconnect();
			service.cancelReconnect();
			service.connection = null;
		}
	}
}
