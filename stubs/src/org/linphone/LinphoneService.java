// Stand-in for the Linphone app's LinphoneService: creates the stand-in LinphoneManager and reports ready.
package org.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LinphoneService extends Service {
	private static boolean ready;

	public static boolean isReady() {
		return ready;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LinphoneManager.createAndStart(getApplicationContext());
		ready = true;
	}

	@Override
	public void onDestroy() {
		ready = false;
		LinphoneManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
