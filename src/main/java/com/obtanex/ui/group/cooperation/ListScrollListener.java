/*
 * Requests the next feed page when the list comes to rest with its last row visible.
 */
package com.obtanex.ui.group.cooperation;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final CooperationListActivity activity;

	ListScrollListener(final CooperationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is one past the last visible index. First 10 with 5 visible gives 15, which matches
		// a 15-item adapter scrolled to the end.
		activity.pendingCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemCount = view.getAdapter().getCount();
		if (activity.pendingCount == itemCount) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				activity.feedManager.loadPage(activity.userId, activity.cooperationId);
			}
		}
	}
}
