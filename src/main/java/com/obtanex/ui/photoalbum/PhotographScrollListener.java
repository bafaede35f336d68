/*
 * Scroll listener for the photo waterfall whose callbacks take no action. The state switch has
 * only a default case that returns, and onScroll is empty.
 */
package com.obtanex.ui.photoalbum;

import com.obtanex.common.widget.waterfall.PLA_AbsListView;
import com.obtanex.common.widget.waterfall.WaterfallScrollListener;

final class PhotographScrollListener implements WaterfallScrollListener {
	final PhotographActivity activity;
	
	PhotographScrollListener(PhotographActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		switch (scrollState) {
		default:
			return;
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
