/*
 * Renders each feed of a shared list into a cooperation_list_item row: author, relative time,
 * @-mentions, text with emotion images, picture thumbnails and up to four replies. Rows are
 * recycled through a ViewHolder tag, and one AdapterClickListener serves the like views and every
 * thumbnail. The ids that decide reply deletion rights are read once, in the constructor, for the
 * activity's cooperationId.
 */
package com.obtanex.ui.group.cooperation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageFileCache;
import com.obtanex.util.Logger;

import java.util.Iterator;
import java.util.List;

public class CooperationListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * This is the same List instance the activity passes in, and the adapter only reads it.
	 * Callers change the list and then call notifyDataSetChanged.
	 */
	private List feeds;
	UserManager service;
	CooperationListActivity activity;
	private ImageFileCache imageCache;
	private View.OnClickListener clickListener = new AdapterClickListener(this);
	/**
	 * Ids loaded once from dataManager.getContacts. A feed whose creator is listed here shows its
	 * replies as deletable.
	 */
	private List followedIds;

	public CooperationListAdapter(CooperationListActivity context,
			List feeds) {
		this.activity = context;
		this.feeds = feeds;
		LingxiApplication app = (LingxiApplication) this.activity
				.getApplication();
		service = app.getUserManager();
		followedIds = service.dataManager.getContacts(activity.cooperationId);
		imageCache = new ImageFileCache(this.activity);
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return feeds == null ? 0 : feeds.size();
	}

	@Override
	public Object getItem(int position) {
		return feeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedItemInfo feedItem = (FeedItemInfo) feeds.get(position);
		ViewHolder holder = null;
		// Only freshly inflated rows get a holder and like listeners; recycled rows reuse both
		// through the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.cooperation_list_item, null);
			holder = new ViewHolder(this);
			holder.userIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.addTime = (TextView) convertView.findViewById(R.id.add_time);
			holder.noticeUsers = (TextView) convertView
					.findViewById(R.id.notice_user);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.imagesLayout = (LinearLayout) convertView
					.findViewById(R.id.images_layout);
			holder.replyIcon = (ImageView) convertView
					.findViewById(R.id.huifu_icon);
			holder.replyCount = (TextView) convertView.findViewById(R.id.huifu);
			holder.replyLayout = (LinearLayout) convertView
					.findViewById(R.id.reply_layout);

			convertView.setTag(holder);
			convertView.findViewById(R.id.zan).setOnClickListener(clickListener);
			convertView.findViewById(R.id.zan_icon).setOnClickListener(clickListener);
		}

		holder = (ViewHolder) convertView.getTag();
		// Storing the current feed on the holder lets AdapterClickListener like the feed a
		// recycled row now shows, not the one the row was built for.
		holder.feed = feedItem;

		holder.userName.setText(feedItem.userName);
		holder.addTime.setText(CommonUtils.formatRelativeTime(activity,
				feedItem.postTime));
		if (feedItem.noticeUsers != null && feedItem.noticeUsers.size() > 0) {
			StringBuilder noticeUsers = new StringBuilder();
			for (Iterator iterator = feedItem.noticeUsers.iterator(); iterator
					.hasNext();) {
				FeedCreator userInfo = (FeedCreator) iterator.next();
				noticeUsers.append("@" + userInfo.creatorName);
			}

			holder.noticeUsers.setText(noticeUsers.toString());
		} else {
			holder.noticeUsers.setText("");
		}

		if (CommonUtils.isNotEmpty(feedItem.content)) {
			String content = feedItem.content;
			// The pattern matches tokens such as bq_7 or bq_42, that is, one or two digits after
			// bq_.
			SpannableString ss = EmotionUtil.getExpressionString(activity,
					content, "bq_[0-9]{1,2}");
			holder.content.setText(ss);
		} else {
			holder.content.setText("");
		}
		holder.replyCount.setText(activity.getString(R.string.huifu_, ""
				+ feedItem.replysCount));

		// Old thumbnails are removed first because a recycled row still holds the previous feed's
		// pictures.
		holder.imagesLayout.removeAllViews();
		if (feedItem.pictureList != null && feedItem.pictureList.size() > 0) {
			if (holder.imagesLayout.getChildCount() == 0) {
				for (int i = 0; i < feedItem.pictureList.size(); i++) {
					String url = (String) feedItem.pictureList.get(i);
					if (!CommonUtils.isEmpty(url)) {
						String path = imageCache.downloadPic(url);
						// Each picture is fetched to a local file through imageCache and decoded
						// with a width argument of 200. A picture that does not decode is skipped.
						Bitmap bitmap = BitmapUtil.decodeByWidth(path, 200);
						if (bitmap != null) {
							ImageView view = new ImageView(activity);
							view.setLayoutParams(new LinearLayout.LayoutParams(bitmap
									.getWidth(), bitmap.getHeight()));
							view.setImageBitmap(bitmap);
							// AdapterClickListener uses id 101 and the path tag to open the full
							// image.
							view.setId(101);
							view.setTag(path);
							view.setOnClickListener(clickListener);
							holder.imagesLayout.addView(view);
						}
					}
				}
			}
		}

		// The strip is hidden when no thumbnail was added, including when every picture failed to
		// decode.
		if (holder.imagesLayout.getChildCount() > 0) {
			holder.imagesLayout.setVisibility(View.VISIBLE);
		} else {
			holder.imagesLayout.setVisibility(View.GONE);
		}

		holder.replyLayout.removeAllViews();
		if (feedItem.replys != null && feedItem.replys.size() > 0) {
			boolean canDelete = false;
			if (followedIds != null) {
				canDelete = followedIds.contains(feedItem.creator.creatorId);
			}
			for (int i = 0; i < feedItem.replys.size(); i++) {
				// The loop stops after index 3, so at most four replies show; a feed with six
				// replies renders replies 0 to 3.
				if (i > 3) {
					break;
				}

				ReplyItemView replyItemView = new ReplyItemView(activity,
						feedItem.creator.creatorId,
						(FeedItemInfo) feedItem.replys.get(i),
						canDelete);
				holder.replyLayout.addView(replyItemView);
			}
		}

		Logger.info("JournalListViewAdapter", "" + holder.imagesLayout.getWidth());
		return convertView;
	}

}
