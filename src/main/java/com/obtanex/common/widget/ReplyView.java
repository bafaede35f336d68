/*
 * Compound view that shows one reply: it inflates a layout and fills in the avatar, the "name:
 * content" text with emoticons rendered, and the relative time, then loads the reply's images. A
 * background thread runs loadImages, which downloads and decodes each image into bitmaps and
 * imageUrls, then posts ReplyImagesTask to add them on the UI thread. recycleImages frees those
 * bitmaps and removes the added image views, so the bitmaps field is shared between both threads.
 */
package com.obtanex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageFileCache;

import java.util.ArrayList;
import java.util.List;

public class ReplyView extends RelativeLayout {

	private orgtopicinfo reply;
	private TextView contentView;
	private ImageFileCache imageCache;
	private UserManager service;
	/**
	 * Parallel to imageUrls; null until loadImages starts and again after recycleImages.
	 */
	List bitmaps = null;
	List imageUrls = null;
	LinearLayout contentLayout;
	Context context;

	public ReplyView(Context context, orgtopicinfo reply) {

		super(context);

		imageCache = new ImageFileCache(context);

		// The context must be an Activity whose application is a LingxiApplication, or these casts
		// throw ClassCastException.
		service = ((LingxiApplication) ((Activity) context).getApplication())
				.getUserManager();

		this.context = context;

		this.reply = reply;

		initViews();
	}

	private void initViews() {

		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.orgtopic_reply_content_view, this);

		UrlImageView userIconView = (UrlImageView) findViewById(R.id.user_icon);
		contentLayout = (LinearLayout) findViewById(R.id.huifu_content_layout);
		contentView = (TextView) findViewById(R.id.huifu_content);// 替换表情后的内容
		TextView addTimeText = (TextView) findViewById(R.id.add_time);

		if (reply != null) {

			if (CommonUtils.isNotEmpty(reply.userIcon)) {
				userIconView.setImageURI(Uri.parse(reply.userIcon));
			}

			String condt = reply.userName + ": ";

			condt += reply.content;

			// Text matching bq_ followed by one or two digits is handed to EmotionUtil for
			// expression rendering.
			SpannableString span = EmotionUtil.getExpressionString(context, condt,
					"bq_[0-9]{1,2}");

			contentView.setText(span);

			addTimeText.setText(CommonUtils.formatRelativeTime(context,
					reply.addTime));

			// Loading starts only when a reply was given, since loadImages dereferences reply.
			new Thread(new ReplyLoadTask(this)).start();
		}
	}

	final void loadImages() {

		if (reply.images == null || reply.images.size() <= 0) {

			return;
		}

		// Kept locally too, as recycleImages may set the field to null on the UI thread meanwhile.
		List loadedBitmaps = new ArrayList(reply.images.size());
		bitmaps = loadedBitmaps;
		imageUrls = new ArrayList(reply.images.size());

		for (int i = 0; i < reply.images.size(); i++) {

			String url = (String) reply.images.get(i);
			String result = imageCache.downloadPic(url);

			if (CommonUtils.isEmpty(result)) {

				return;
			}

			// Decode width follows the text view; before layout its width is 0, so 100 is used
			// instead.
			int maxWidth = contentView.getWidth();

			if (maxWidth <= 0) {

				maxWidth = 100;
			}

			Bitmap bitmap = BitmapUtil.decodeByWidth(result, maxWidth);

			loadedBitmaps.add(bitmap);
			imageUrls.add(result);
		}

		((Activity) context).runOnUiThread(new ReplyImagesTask(this));
	}

	public void recycleImages() {

		// Returns early when no bitmaps were loaded, leaving the layout untouched.
		if (bitmaps == null || bitmaps.size() <= 0) {

			return;
		}

		for (int i = 0; i < bitmaps.size(); i++) {

			Bitmap bitmap = (Bitmap) bitmaps.get(i);

			if (bitmap != null && !bitmap.isRecycled()) {

				bitmap.recycle();
			}
		}

		bitmaps = null;
		// Keeps the first child and removes the rest, which are the views ReplyImagesTask
		// appended.
		contentLayout.removeViews(1, contentLayout.getChildCount() - 1);
	}
}
