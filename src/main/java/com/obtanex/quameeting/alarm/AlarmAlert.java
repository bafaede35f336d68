package com.obtanex.quameeting.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

/**
 * 屏幕未锁时的提醒界面；屏幕一旦锁上即换成全屏提醒
 */
public class AlarmAlert extends AlarmAlertFullScreen {
	private final Handler handler = new AlertKeyguardHandler(this);
	private final BroadcastReceiver screenOffReceiver = new KeyguardReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		handler.sendMessageDelayed(handler.obtainMessage(0, getSystemService(Context.KEYGUARD_SERVICE)), 1000);
	}

	void reenableKeyguard(KeyguardManager manager) {
		if (manager.inKeyguardRestrictedInputMode() && !isFinishing()) {
			startActivity(new Intent(getIntent()).setClass(this, AlarmAlertFullScreen.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
