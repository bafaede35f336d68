package com.obtanex.ui.photoalbum;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

/**
 * A group's photo album ("albumid") as a waterfall of photos; reloads when a photo was added
 * ("receiver_has_new_picture") and once after opening ("receiver_first_update").
 */
public class PhotoAlbumListActivity extends BaseActivity {

	PhotoWaterfallView waterfallView;
	AlbumListRefreshReceiver refreshReceiver = new AlbumListRefreshReceiver(this);
	AlbumListUpdateReceiver updateReceiver = new AlbumListUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		waterfallView = new PhotoWaterfallView(this);
		waterfallView.setAlbumid(getIntent().getIntExtra("albumid", -1));
		setContentView(waterfallView);
		registerReceiver(refreshReceiver, new IntentFilter("receiver_has_new_picture"));
		registerReceiver(updateReceiver, new IntentFilter("receiver_first_update"));
		waterfallView.post(new FirstUpdateRunnable(this));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	public UserManager getUserManager() {
		return ((LingxiApplication) getApplication()).getUserManager();
	}

	public View getContentView() {
		return waterfallView;
	}
}
