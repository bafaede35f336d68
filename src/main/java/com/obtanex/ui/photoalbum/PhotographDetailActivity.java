package com.obtanex.ui.photoalbum;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

/**
 * One photo of a group album ("feeditem", "albumid"): its text, image, likes and replies; the
 * like icon praises it, the reply bar opens ReplyPhotographActivity. Reloads on
 * "receiver_has_new_reply".
 */
public class PhotographDetailActivity extends BaseActivity {

	PhotoDetailHolder detailLoader = new PhotoDetailHolder();
	RefreshReceiver refreshReceiver = new RefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photograph_detail);
		PhotoDetailHolder holder = detailLoader;
		holder.activity = this;
		holder.userManager = ((LingxiApplication) getApplication()).getUserManager();
		holder.feedItem = (FeedItemInfo) getIntent().getSerializableExtra("feeditem");
		holder.albumId = getIntent().getIntExtra("albumid", 0);
		holder.issuanceType = 0;
		holder.contentView = (TextView) findViewById(R.id.photo_content);
		holder.imageView = (ImageView) findViewById(R.id.image);
		holder.likeCountView = (TextView) findViewById(R.id.zan_count);
		holder.replyCountView = (TextView) findViewById(R.id.huifu_count);
		holder.imageContainer = (LinearLayout) findViewById(R.id.zan_users_layout);
		holder.replyContainer = (LinearLayout) findViewById(R.id.huifu_container);
		holder.progressBar = (ProgressBar) findViewById(R.id.progress);
		View.OnClickListener listener = new DetailClickListener(holder);
		for (int id : new int[] { R.id.zan_count, R.id.zan_icon, R.id.back, R.id.huifu_edittext, R.id.huifu_layout, R.id.image }) {
			findViewById(id).setOnClickListener(listener);
		}
		holder.bindFeed(holder, holder.feedItem, null);
		registerReceiver(refreshReceiver, new IntentFilter("receiver_has_new_reply"));
		holder.refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
