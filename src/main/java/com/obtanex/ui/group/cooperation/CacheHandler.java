/*
 * Applies background load results to the shared CooperationCache on the main looper, then forwards
 * a matching empty message to the screen handler registered on the cache, if there is one.
 * PageLoadThread and ItemLoadThread post here. The load flags are cleared here for finished pages,
 * create-time failures and finished items, so that new loads can start.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtanex.dal.model.FeedItemInfo;

import java.util.List;

final class CacheHandler extends Handler {
	final CooperationCache cache;

	CacheHandler(final CooperationCache cache, final Looper looper) {
		super(looper);
		this.cache = cache;
	}

	public static final int LOADING_ITEM_START = 0;
	public static final int LOADING_PAGE_WILL_START = 0x100;
	public static final int LOADING_PAGE_FINISHED = 0x101;
	public static final int LOADING_PAGE_FAILED = 0x102;
	public static final int LODING_PAGE_FAILED_ONCREATE = 0x103;
	public static final int LOADING_ITEM_FININSHED = 0x104;

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LOADING_PAGE_WILL_START:
			if (cache.handler != null) {
				cache.handler.sendEmptyMessage(LOADING_PAGE_WILL_START);
			}
			break;
		// A null list only clears the flag and leaves the screen handler unnotified.
		case LOADING_PAGE_FINISHED:
			cache.loadingPage = false;
			if (msg.obj != null) {
				List list = (List) msg.obj;
				cache.items.addAll(list);
				if (cache.handler != null) {
					cache.handler.sendEmptyMessage(LOADING_PAGE_FINISHED);
				}
			}
			break;
		case LOADING_PAGE_FAILED:
			if (cache.handler != null) {
				cache.handler.sendEmptyMessage(LOADING_PAGE_FAILED);
			}
			break;
		case LODING_PAGE_FAILED_ONCREATE:
			cache.loadingPage = false;
			if (cache.handler != null) {
				cache.handler.sendEmptyMessage(LODING_PAGE_FAILED_ONCREATE);
			}
			break;
		case LOADING_ITEM_FININSHED:
			cache.loadingItem = false;
			// ItemLoadThread sends a null result after an exception, and that case is reported to
			// the screen as a page failure.
			if (msg.obj != null) {
				FeedItemInfo feed = (FeedItemInfo) msg.obj;
				if (feed != null) {
					boolean found = false;
					if (cache.items != null && cache.items.size() > 0) {
						// Matching by id replaces the item in place to keep list order. With ids
						// 3, 7, 9 and a fetched feed 7, index 1 is swapped; an unknown id is
						// appended instead.
						for (int i = 0; i < cache.items.size(); i++) {
							FeedItemInfo item = (FeedItemInfo) cache.items
									.get(i);
							if (item.id == feed.id) {
								found = true;
								cache.items.remove(i);
								cache.items.add(i, feed);
								break;
							}
						}
					}

					if (found == false) {
						cache.items.add(feed);
					}

					if (cache.handler != null) {
						cache.handler.sendEmptyMessage(LOADING_ITEM_FININSHED);
					}
				}
			} else {
				if (cache.handler != null) {
					cache.handler.sendEmptyMessage(LOADING_PAGE_FAILED);
				}
			}
			break;
		default:
			break;
		}
	}
}
