/*
 * Each pull on the list starts a new LoadTopicsTask, because an AsyncTask instance can be executed
 * only once.
 */
package com.obtanex.ui.dialog;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;

final class TopicRefreshListener implements OnRefreshListener {
	final NewDialogActivity activity;

	TopicRefreshListener(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		new LoadTopicsTask(activity).execute();
	}
}
