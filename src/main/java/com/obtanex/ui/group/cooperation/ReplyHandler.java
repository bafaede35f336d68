/*
 * Rebinds the reply screen when a feed load finishes, reading the feed back from the cache by
 * activity.feedId. Other messages and a missing feed are ignored.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Handler;
import android.os.Message;

final class ReplyHandler extends Handler {
	final CooperationReplyActivity activity;

	ReplyHandler(final CooperationReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CacheHandler.LOADING_ITEM_FININSHED:
			activity.feed = activity.feedManager
					.findItem(activity.feedId);

			if (activity.feed != null) {
				activity.bindFeed();
			}
			break;
		default:
			;
		}
	}
}
