/*
 * Loads more topics when the list comes to rest with its last row visible.
 */
package com.obtanex.ui.group;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 滑动到尾部自动加载更多
 *
 */
final class OrgTopicScrollListener implements OnScrollListener{
	
	final OrgTopicViewActivity activity;
	
	OrgTopicScrollListener(OrgTopicViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// pageIndex holds one past the last visible position; e.g. first 10 with 5 visible gives
		// 15, which equals a 15-row adapter's count, so coming to rest there calls startLoading
		// for the org.
		activity.pageIndex = firstVisibleItem + visibleItemCount;
		System.out.println("onScroll");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(activity.pageIndex == view.getAdapter().getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE){
			activity.topicManager.startLoading(activity.orgId);
		}
	}

}
