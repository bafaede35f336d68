package com.obtanex.common.widget.waterfall;

/**
 * Told of a waterfall list's scroll state (0 idle, 1 touch scroll) and its visible items.
 */
public interface WaterfallScrollListener {
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState);

	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
