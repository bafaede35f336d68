/*
 * Fetches one feed by cache.itemId on a worker thread and posts it to the cache's main-looper
 * handler. On any exception it still posts LOADING_ITEM_FININSHED with no object, which clears the
 * busy flag and is reported as a failure.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Message;

import com.obtanex.dal.model.FeedItemInfo;

class ItemLoadThread extends Thread {
	final CooperationCache cache;

	ItemLoadThread(final CooperationCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		try {
			FeedItemInfo item = cache.service.feedApi
					.getFeedItem(cache.itemId);
			Message msg = new Message();
			msg.what = CacheHandler.LOADING_ITEM_FININSHED;
			msg.obj = item;
			cache.itemHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = CacheHandler.LOADING_ITEM_FININSHED;
			cache.itemHandler.sendMessage(msg);
		}
	}
}
