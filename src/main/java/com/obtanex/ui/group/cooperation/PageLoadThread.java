/*
 * Fetches one page of feeds on a worker thread and posts the result to the cache's main-looper
 * handler. With no page cached it requests page 1 and records it; otherwise it requests the page
 * after cache.page.curPage.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Message;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.ListPage;

import java.util.ArrayList;
import java.util.List;

class PageLoadThread extends Thread {

	final CooperationCache cache;

	PageLoadThread(final CooperationCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		try {
			ListPage page = null;
			if (cache.page == null) {
				cache.page = page = cache.service.feedApi.getFeedPage(
						cache.pageNo, cache.pageSize, 1);
				if (cache.page == null) {
					cache.itemHandler
							.sendEmptyMessage(CacheHandler.LOADING_PAGE_FAILED);
					// CacheHandler does not clear the flag for this code, so it is cleared here.
					cache.loadingPage = false;
					return;
				}
			} else {
				page = cache.service.feedApi.getFeedPage(cache.pageNo,
						cache.pageSize, cache.page.curPage + 1);
			}

			List items = null;
			// A later page that comes back null or without items posts a null list, which only
			// clears the busy flag.
			if (page != null && page.items != null) {
				cache.page = page;
				items = new ArrayList();
				for (int i = 0; i < page.items.size(); i++) {
					items.add((FeedItemInfo) page.items.get(i));
				}
			}

			Message msg = new Message();
			msg.what = CacheHandler.LOADING_PAGE_FINISHED;
			msg.obj = items;
			cache.itemHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = CacheHandler.LODING_PAGE_FAILED_ONCREATE;
			cache.itemHandler.sendMessage(msg);
			cache.loadingPage = false;
		}
	}
}
