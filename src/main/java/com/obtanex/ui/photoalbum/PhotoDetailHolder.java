package com.obtanex.ui.photoalbum;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;

/**
 * The views and state of one photo's detail screen; DetailLoadTask and ZanTask fill it.
 */
final class PhotoDetailHolder {
	Activity activity;
	UserManager userManager;
	FeedItemInfo feedItem;
	int albumId;
	/** 0: a group album photo. */
	int issuanceType;
	String imagePath;
	TextView contentView;
	ImageView imageView;
	TextView likeCountView;
	TextView replyCountView;
	LinearLayout imageContainer;
	LinearLayout replyContainer;
	ProgressBar progressBar;

	/** Reloads the photo with its likes and replies. */
	void refresh() {
		new DetailLoadTask(this).execute();
	}

	/** Takes the server's state of the photo (when there is one) into feed and shows feed. */
	void bindFeed(PhotoDetailHolder holder, FeedItemInfo feed, FeedItemInfo item) {
		if (feed == null)
			return;
		if (item != null) {
			feed.likeUsers = item.likeUsers;
			feed.likeUsersCount = item.likeUsersCount;
			feed.replys = item.replys;
			feed.replysCount = item.replysCount;
		}
		holder.contentView.setText(feed.content);
		if (feed.pictureList != null && feed.pictureList.size() > 0) {
			String path = (String) feed.pictureList.get(0);
			if (CommonUtils.isNotEmpty(path) && !path.equals(holder.imagePath)) {
				holder.imagePath = path;
				holder.imageView.setImageBitmap(BitmapUtil.decodeByWidth(path, 480));
			}
		}
	}
}
