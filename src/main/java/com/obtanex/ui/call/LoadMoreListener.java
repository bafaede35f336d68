package com.obtanex.ui.call;

import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;

final class LoadMoreListener implements com.obtanex.common.widget.pulltorefresh.OnRefreshListener {

	final CallRecordFragment fragment;
	
	LoadMoreListener(CallRecordFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {
		 // The page is advanced before the task starts, because LoadHistoryTask reads pageNumber.
		 fragment.pageNumber++;
		 new LoadHistoryTask(fragment).execute(new Void[0]);
	}

	/** A pull down (or a refresh from the top) loads page pageNumber + 1 the same way. */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		onLoadMore(refreshView);
	}

}
