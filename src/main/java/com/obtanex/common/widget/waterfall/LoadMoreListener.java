package com.obtanex.common.widget.waterfall;

/**
 * Told when a waterfall list is scrolled to its end.
 */
public interface LoadMoreListener {
	public void onLoadMore();
}
