/*
 * Starts a task for the next page of photos when the waterfall asks for more, but not while a load
 * is already running.
 */
package com.obtanex.ui.photoalbum;

import com.obtanex.common.widget.waterfall.LoadMoreListener;

final class PhotographLoadMoreListener implements LoadMoreListener {
	final PhotographActivity activity;
	
	PhotographLoadMoreListener(PhotographActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
        if (!activity.loading) {
            new FlushContactTask(activity).execute(new Void[0]);
        }
	}
}
