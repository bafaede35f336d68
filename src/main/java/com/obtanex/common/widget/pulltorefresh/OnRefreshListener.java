package com.obtanex.common.widget.pulltorefresh;

/**
 * Told when a pull-to-refresh view is pulled: a pull down (from the start) refreshes, a pull up
 * (from the end) loads more. Implement either the refresh/load-more pair or the pull pair.
 */
public interface OnRefreshListener {

	default void onRefresh(PullToRefreshBase refreshView) {
	}

	default void onLoadMore(PullToRefreshBase refreshView) {
	}

	default void onPullDownToRefresh(PullToRefreshBase refreshView) {
		onRefresh(refreshView);
	}

	default void onPullUpToRefresh(PullToRefreshBase refreshView) {
		onLoadMore(refreshView);
	}
}
