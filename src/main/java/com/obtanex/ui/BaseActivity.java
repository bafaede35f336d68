package com.obtanex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.obtanex.common.count.StatCollector;
import com.obtanex.quameeting.R;
import com.d.a.b.d_2;

/**
 * 基础的Activity，提供图片加载器
 */
public class BaseActivity extends Activity {

	public com.d.a.b.g imageLoader = com.d.a.b.g.a();

	public d_2 displayOptions;

	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		displayOptions = new com.d.a.b.f().a(R.drawable.empty_pic).b(R.drawable.empty_pic).c(R.drawable.empty_pic).a()
				.b().a(new com.d.a.b.c.d(5)).c();

		// 注册广播接收者
		registerReceiver(logoutReceiver, new IntentFilter("com.obtanex.quameeting.logout"));
		// Records the runtime subclass name, so each screen is counted under its own class.
		StatCollector.getInstance().record(this.getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; a subclass that skips super.onDestroy leaves
		// the receiver registered.
		unregisterReceiver(logoutReceiver);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
