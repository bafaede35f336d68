/*
 * Shows one cooperation item from the shared CooperationCache, with its creator, time, notified
 * users, content, reply count and first picture. onCreate reads feed_id and binds at once when the
 * cache already holds the item, otherwise it hides the content behind a loading view. onResume
 * installs this screen's handler on the cache and asks it to load the item, so loaded data reaches
 * this screen each time it shows. onCreate also clears the unread count of the notification for
 * the invite that led here and marks that invite.
 */
package com.obtanex.ui.group.cooperation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.common.widget.UrlRoundImageView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageFileCache;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class CooperationDetailActivity extends BaseActivity {
	private UserManager userManager;
	/**
	 * Null until the cache holds the item; bindFeed reads feed and feed.creator without checking
	 * them.
	 */
	FeedItemInfo feed;
	/**
	 * The decoded picture now on screen; bindFeed recycles it before decoding a replacement.
	 */
	private Bitmap bitmap;
	private ImageFileCache fileHelper;
	private UrlRoundImageView userIconView;
	private TextView timeView;
	private TextView contentView;
	private TextView titleView;
	private ImageView imageView;
	private TextView replyCountView;
	LinearLayout replyLayout;
	TextView loadingView;
	private TextView noticeUserView;
	int feedId;
	String localImagePath;
	List contactList;
	CooperationCache feedManager;
	/**
	 * Created with the activity so it exists before onCreate installs it on the cache.
	 */
	Handler feedHandler = new DetailHandler(this);

	@Override
	protected void onResume() {
		// The handler is set before loadItem so the load's result comes back to this screen and
		// not to whichever screen set its handler last; the load runs on every resume, even when
		// onCreate has already bound a cached item.
		feedManager.setHandler(feedHandler);
		feedManager.loadItem(feedId);
		super.onResume();
	}

	View.OnClickListener clickListener = new DetailClickListener(this);

	private void initViews() {
		titleView = (TextView) findViewById(R.id.content_title);
		findViewById(R.id.back).setOnClickListener(clickListener);
		userIconView = (UrlRoundImageView) findViewById(R.id.user_icon);
		timeView = (TextView) findViewById(R.id.add_time);
		noticeUserView = (TextView) findViewById(R.id.notice_user);
		contentView = (TextView) findViewById(R.id.content);
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setOnClickListener(clickListener);
		replyCountView = (TextView) findViewById(R.id.huifu_count);
		replyLayout = (LinearLayout) findViewById(R.id.huifu_content_layout);
		loadingView = (TextView) findViewById(R.id.loading_progress);
		findViewById(R.id.huifu_layout).setOnClickListener(clickListener);
		findViewById(R.id.huifu_edittext).setOnClickListener(clickListener);
	}

	/**
	 * The scroll content and the loading_progress1 view are shown one at a time: this pair of
	 * methods toggles both together.
	 */
	final void showLoading() {
		findViewById(R.id.scroll).setVisibility(View.GONE);
		findViewById(R.id.loading_progress1).setVisibility(View.VISIBLE);
	}

	final void showContent() {
		findViewById(R.id.scroll).setVisibility(View.VISIBLE);
		findViewById(R.id.loading_progress1).setVisibility(View.GONE);
	}

	/**
	 * Fills every view from feed each time it runs, so it can be called again when a newer copy of
	 * the item arrives.
	 */
	final void bindFeed() {
		if (CommonUtils.isEmpty(feed.creator.creatorAvatar)) {
			userIconView.setImageResource(R.drawable.default_user_icon);
		} else {
			userIconView.setUrl(feed.creator.creatorAvatar);
		}
		// A postTime of 5 March at 14:07 is shown as 03-05 14:07; the pattern has no year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		timeView.setText(sdf.format(feed.postTime));
		titleView.setText(feed.title);
		StringBuilder sb = new StringBuilder();
		// Each notified user is appended as "@" plus creatorName with no separator. Users A and
		// B give "@A@B".
		if (feed.noticeUsers != null && feed.noticeUsers.size() > 0) {
			Iterator iter = feed.noticeUsers.iterator();
			while (iter.hasNext()) {
				FeedCreator user = (FeedCreator) iter.next();
				sb.append("@" + user.creatorName);
			}
		}
		noticeUserView.setText(sb.toString());
		// The reply count string resource is formatted with replysCount as its argument.
		replyCountView.setText(getString(R.string._huifu_count,
				feed.replysCount));
		if (CommonUtils.isEmpty(feed.content)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			// The pattern matches bq_ and one or two digits, so bq_7 and bq_12 match whole, while
			// in bq_123 only bq_12 matches.
			SpannableString spannableString = EmotionUtil.getExpressionString(this,
					feed.content, "bq_[0-9]{1,2}");
			contentView.setText(spannableString);
		}
		// The view is cleared before the old bitmap is recycled so it never draws a recycled
		// bitmap.
		imageView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		// getWidth is 0 until the view has been laid out, which is the case handled below.
		int imageWidth = imageView.getWidth();
		if (feed.pictureList != null && feed.pictureList.size() > 0) {
			// Only the first picture in the list is shown; its local path is kept in
			// localImagePath.
			localImagePath = fileHelper.downloadPic((String) feed.pictureList.get(0));
			// not laid out yet: fall back to half of the configured width
			if (imageWidth == 0) {
				imageWidth = MeetingConfig.state / 2;
			}
			bitmap = BitmapUtil.decodeByWidth(localImagePath, imageWidth);
		}
		if (bitmap != null) {
			int bmWidth = bitmap.getWidth();
			int bmHeight = bitmap.getHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			// The height keeps the bitmap's aspect ratio with integer division: a width of 360 and
			// a 720 by 480 bitmap give 360 * 480 / 720 = 240.
			int imageHeight = imageWidth * bmHeight / bmWidth;
			// Existing layout params are changed in place; new ones are made only when the view
			// has none.
			if (params == null) {
				params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			} else {
				params.width = imageWidth;
				params.height = imageHeight;
			}
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperation_detail);
		fileHelper = new ImageFileCache(this);
		userManager = ((LingxiApplication) this.getApplication())
				.getUserManager();
		feedManager = CooperationCache.getInstance(this).setHandler(feedHandler);
		contactList = userManager.dataManager.getContacts(0);
		initViews();
		// Defaults to 0 when the extra is missing, and the cache is then searched for id 0.
		feedId = getIntent().getIntExtra("feed_id", 0);
		feed = feedManager.findItem(feedId);
		if (feed != null) {
			bindFeed();
		} else {
			showLoading();
		}
		
		// mark the notification and invite that led here as read
		int inviteId = getIntent().getIntExtra("invite_id", 0);
		// The notification is found by type 99 and an fxId equal to the invite_id extra.
		NotificationInfo notificationInfo = DaoManager.getNotificationDao()
				.findByTypeAndFxId(99, inviteId);
		if (notificationInfo != null) {
			// Only a positive unread count is reset, saved and announced, so reopening an already
			// read item sends no broadcast.
			if(notificationInfo.newMessageNumber > 0){
				notificationInfo.newMessageNumber = 0;
				DaoManager.getNotificationDao().save(notificationInfo,false);
				Intent intent = new Intent("broadcast_receiver_new_notification");
				sendBroadcast(intent);
			}
			// The invite record is looked up by the notification's fxId; its status is set to 1 in
			// memory, and markPending gets its id and 1.
			InviteRecord inviteMessage = DaoManager.getMessageDao()
					.findById(notificationInfo.fxId);
			inviteMessage.status = 1;
			userManager.inviteManager.markPending(inviteMessage.id, 1);
		}
	}

}
