/*
 * Process-wide singleton holding the loaded feed list, paging state and load flags for the
 * cooperation screens. loadPage and loadItem start worker threads that post to itemHandler, a
 * CacheHandler bound to the main looper. That handler mutates items and notifies the screen
 * Handler set through setHandler. Only one screen handler is kept, so the latest caller of
 * setHandler receives the updates.
 */
package com.obtanex.ui.group.cooperation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.ListPage;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CooperationCache {

	List items = new ArrayList();
	private static CooperationCache instance;
	private byte[] loadLock = new byte[0];
	boolean loadingPage = false;
	UserManager service;
	int pageNo;
	int pageSize;
	Handler handler;
	Handler itemHandler = new CacheHandler(this, Looper.getMainLooper());
	public ListPage page;
	boolean loadingItem = false;
	int itemId;

	/**
	 * The first call must pass an Activity, because its application supplies the UserManager;
	 * later calls ignore the context.
	 */
	public static CooperationCache getInstance(Context context) {
		if (instance == null) {
			instance = new CooperationCache();
			LingxiApplication app = (LingxiApplication) ((Activity) context)
					.getApplication();
			UserManager service = app.getUserManager();
			instance.setService(service);
		}

		return instance;
	}

	private CooperationCache() {
	}

	private void setService(UserManager service) {
		this.service = service;
	}

	public FeedItemInfo findItem(int feedId) {
		if (items != null && items.size() > 0) {
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				FeedItemInfo feed = (FeedItemInfo) iter.next();
				if (feed.id == feedId) {
					return feed;
				}
			}
		}

		return null;
	}

	public CooperationCache setHandler(Handler handler) {
		this.handler = handler;
		return this;
	}

	public List getItems() {
		return items;
	}

	public void refresh(int pageNo, int pageSize) {
		// Clearing page makes the next PageLoadThread fetch page 1 again instead of continuing
		// from the current page.
		page = null;
		items.clear();
		System.gc();
		itemHandler.sendEmptyMessage(CacheHandler.LOADING_PAGE_WILL_START);
		loadPage(pageNo, pageSize);
	}

	public void loadItem(int feedId) {
		itemId = feedId;
		if (loadingItem) {
			return;
		}

		synchronized (loadLock) {
			loadingItem = true;
			itemHandler.sendEmptyMessage(CacheHandler.LOADING_ITEM_START);
			new ItemLoadThread(this).start();
		}
	}

	public void loadPage(int pageNo, int pageSize) {
		// The parameters are stored before the busy check, so a call made while a load is running
		// updates them but starts no thread.
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		if (loadingPage) {
			return;
		}

		synchronized (loadLock) {
			loadingPage = true;
			new PageLoadThread(this).start();
		}
	}
}
