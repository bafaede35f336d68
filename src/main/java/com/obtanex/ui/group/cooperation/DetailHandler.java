/*
 * Updates the feed detail screen from the messages CooperationCache forwards. Loading and failure
 * states toggle the loading text and the reply list, and a finished item load rebuilds the screen
 * from the cached feed. The feed is looked up again by activity.feedId rather than taken from the
 * message, because forwarded messages carry no payload.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;

import java.util.ArrayList;

final class DetailHandler extends Handler {
	final CooperationDetailActivity activity;

	DetailHandler(final CooperationDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CacheHandler.LOADING_PAGE_WILL_START:
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.replyLayout.setVisibility(View.GONE);
			break;
		case CacheHandler.LOADING_PAGE_FAILED:
			activity.loadingView.setText(R.string.data_empty);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.replyLayout.setVisibility(View.GONE);
			break;
		case CacheHandler.LOADING_ITEM_FININSHED:
			activity.feed = activity.feedManager
					.findItem(activity.feedId);

			if (activity.feed != null) {
				// Old reply views release their images before removal. The cast assumes the layout
				// holds only ReplyItemView children.
				if (activity.replyLayout.getChildCount() > 0) {
					for (int i = 0; i < activity.replyLayout
							.getChildCount(); i++) {
						ReplyItemView item = (ReplyItemView) activity.replyLayout
								.getChildAt(i);
						item.recycleImages();
					}
					activity.replyLayout.removeAllViews();
				}
				boolean canDelete = false;

				if (activity.contactList != null) {
					canDelete = activity.contactList
							.contains(activity.feed.creator.creatorId);
				}

				if (activity.feed.replys != null
						&& activity.feed.replys.size() > 0) {
					// Unlike the list rows, every reply is shown here, with no four-reply limit.
					for (FeedItemInfo reply : (ArrayList<FeedItemInfo>) activity.feed.replys) {
						ReplyItemView view = new ReplyItemView(
								activity,
								activity.feed.creator.creatorId, reply,
								canDelete);
						activity.replyLayout.addView(view);
					}
				}
				activity.replyLayout
						.setVisibility(View.VISIBLE);
				activity.loadingView
						.setVisibility(View.GONE);
				activity.bindFeed();
				activity.showContent();
			} else {
				// When the cache holds no feed with this id, the loading state stays on screen.
				activity.showLoading();
			}
			break;
		default:
			break;
		}
	}
}
