package com.obtanex.ui.photoalbum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageFileCache;

/**
 * The views and state of one photo's detail screen; DetailLoadTask and ZanTask fill it.
 */
final class PhotoDetailHolder implements Runnable {
	Activity activity;
	UserManager userManager;
	FeedItemInfo feedItem;
	int albumId;
	/** 0: a group album photo. */
	int issuanceType;
	/** The picture's address, and imagePath its copy in the image cache. */
	String imageUrl;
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
			String url = (String) feed.pictureList.get(0);
			if (CommonUtils.isNotEmpty(url) && !url.equals(holder.imageUrl)) {
				holder.imageUrl = url;
				new Thread(holder).start();
			}
		}
	}

	/** Fetches the picture into the image cache off the UI thread, as the album's tiles get theirs (FlowImageThread), and shows it. */
	public void run() {
		final String path = new ImageFileCache(activity).downloadPic(imageUrl);
		if (CommonUtils.isEmpty(path))
			return;
		final Bitmap bitmap = BitmapUtil.decodeByWidth(path, 480);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				imagePath = path;
				imageView.setImageBitmap(bitmap);
			}
		});
	}
}
