/*
 * Common base for activities. On creation it builds image display options, registers a receiver
 * for the logout broadcast and records the screen's class name with StatCollector; on destruction
 * it unregisters the receiver. Subclasses must call through to super.onCreate and super.onDestroy
 * to keep the registration paired.
 */
package com.obtanex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.obtanex.common.count.StatCollector;
import com.obtanex.quameeting.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 基础的Activity，提供图片加载器
 */
public class BaseActivity extends Activity {

	public com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public DisplayImageOptions displayOptions;

	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every missing, empty or failed image shows empty_pic. Loaded images are cached in memory
		// and on disk and drawn with a corner radius of 5.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.empty_pic).showImageForEmptyUri(R.drawable.empty_pic).showImageOnFail(R.drawable.empty_pic).cacheInMemory()
				.cacheOnDisc().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		// 注册广播接收者
		registerReceiver(logoutReceiver, new IntentFilter("com.obtanex.quameeting.logout"));
		StatCollector.getInstance().track(this.getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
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
