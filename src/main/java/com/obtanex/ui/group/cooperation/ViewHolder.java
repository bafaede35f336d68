/*
 * Caches one list row's child views so getView skips repeated lookups. It also records the feed
 * the row currently shows, for AdapterClickListener to act on.
 */
package com.obtanex.ui.group.cooperation;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.dal.model.FeedItemInfo;

class ViewHolder {
	final CooperationListAdapter adapter;

	ViewHolder(final CooperationListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView userIcon;
	TextView userName;
	TextView addTime;
	TextView noticeUsers;
	TextView content;
	LinearLayout imagesLayout;
	ImageView replyIcon;
	TextView replyCount;
	LinearLayout replyLayout;
	FeedItemInfo feed;
}
