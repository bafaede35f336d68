/*
 * Row view showing one reply to a photo: the creator's avatar and name, the text with emoticon
 * tokens drawn as pictures, a relative post time, and any attached pictures. ImageLoadRunnable
 * downloads and decodes the pictures on a background thread, then ReplyImagesAddRunnable adds them
 * to the image container on the UI thread. ReplyItemClickListener toggles a toolbar with like and
 * hide buttons, and LikeTask updates the like label. recycleImages frees the decoded bitmaps and
 * removes their views.
 */
package com.obtanex.ui.photoalbum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.UrlRoundImageView;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageFileCache;

import java.util.ArrayList;
import java.util.List;

public class ReplyItemView extends RelativeLayout {
	Context context;
	UserManager service;
	LinearLayout imageContainer;
	/**
	 * bitmaps and imagePaths stay null until loadImages finds pictures. They are filled in step,
	 * so one index refers to the same picture in both.
	 */
	List<Bitmap> bitmaps = null;
	List<String> imagePaths = null;
	RelativeLayout addTimeLayout;
	RelativeLayout toolLayout;
	TextView likeButton;
	TextView toolBg;
	private TextView replyButton;
	private TextView deleteButton;
	FeedItemInfo item;
	private TextView contentView;
	private ImageFileCache mImageCache;
	private View.OnClickListener clickListener = new ReplyItemClickListener(this);

	public ReplyItemView(Context context, FeedItemInfo item){
		super(context);
		mImageCache = new ImageFileCache(context);
		// The context must be an Activity whose application is a LingxiApplication, or these casts
		// throw.
		service = ((LingxiApplication) ((Activity) context).getApplication()).getUserManager();
		this.context = context;
		this.item = item;
		
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.photo_reply_content_view, this);
		
		UrlRoundImageView header = (UrlRoundImageView) findViewById(R.id.user_icon);
		imageContainer = (LinearLayout) findViewById(R.id.huifu_content_layout);
		contentView = (TextView) findViewById(R.id.huifu_content);
		TextView addTimeView = (TextView) findViewById(R.id.add_time);
		
		if (item != null) {
			String creatorName = "";
			if (item.creator != null) {
				if (CommonUtils.isNotEmpty(item.creator.creatorAvatar)) {
					header.setUrl(item.creator.creatorAvatar);
				}
				creatorName = item.creator.creatorName + ": ";
			}
			String contentStr = creatorName + item.content;
			// Tokens such as "bq_3" in the text are replaced by emoticon pictures, matching bq_
			// followed by one or two digits.
			SpannableString content = EmotionUtil.getExpressionString(context, contentStr, "bq_[0-9]{1,2}");
			contentView.setText(content);
			addTimeView.setText(CommonUtils.formatRelativeTime(context, item.postTime));
			
			// Picture work runs on a plain thread started during construction. loadImages may
			// therefore read contentView's width before layout has happened.
			Thread load = new Thread(new ImageLoadRunnable(this));
			load.start();
		}

		addTimeLayout = (RelativeLayout) findViewById(R.id.add_time_layout);
		toolBg = (TextView) findViewById(R.id.huifu_tool_bg);
		toolLayout = (RelativeLayout) findViewById(R.id.huifu_tool_layout);
		findViewById(R.id.huifu_add_btn).setOnClickListener(clickListener);
		likeButton = (TextView) findViewById(R.id.huifu_zan_btn);
		likeButton.setOnClickListener(clickListener);
		replyButton = (TextView) findViewById(R.id.huifu_fh_btn);
		replyButton.setOnClickListener(clickListener);
		deleteButton = (TextView) findViewById(R.id.huifu_del_btn);
		findViewById(R.id.huifu_hide_btn).setOnClickListener(clickListener);
		
		replyButton.setVisibility(View.GONE);
		
		if (item != null) {
			likeButton.setText(context.getString(R.string.zan_, "" + item.likeUsersCount));
		}
	}
	
	final void loadImages() {
		// Runs on the background thread. When the reply has no pictures it returns at once,
		// leaving bitmaps null.
		if (item.pictureList == null || item.pictureList.size() <= 0) {
			return;
		}

		bitmaps = new ArrayList<Bitmap>(item.pictureList.size());
		imagePaths = new ArrayList<String>(item.pictureList.size());

		for (int i = 0; i < item.pictureList.size(); i++) {
			String url = (String) item.pictureList.get(i);
			String path = mImageCache.downloadPic(url);
			// A failed download skips only that picture; the others are still decoded and shown.
			if (CommonUtils.isEmpty(path))
				continue;
			// Pictures are decoded to the text view's width. Before layout that width is 0, so 100
			// pixels is used instead.
			int width=contentView.getWidth();
			if(width<=0)
			{
				width=100;
			}
			Bitmap b = BitmapUtil.decodeByWidth(path, width);
			bitmaps.add(b);
			imagePaths.add(path);
		}

		((Activity) context).runOnUiThread(new ReplyImagesAddRunnable(this));
	}
	
	public void recycleImages() {
		// Acts only when bitmaps were loaded. Afterwards bitmaps is set to null, so a second call
		// does nothing.
		if (bitmaps != null && bitmaps.size() > 0) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap bitmap = bitmaps.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			bitmaps = null;

			// Keeps the container's first child and removes all the others. With 4 children, for
			// example, the views at indexes 1 to 3 are removed.
			imageContainer.removeViews(1, imageContainer.getChildCount() - 1);
		}
	}
}
