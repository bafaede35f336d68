/*
 * Starts a meeting reload from the pull-to-refresh list, with refresh turned on. A pull from the
 * start resets page to 1. A load-more derives page from the current row count; for example, 45
 * meetings give 45/20+1 = 3, which raises the query limit to 60 rows.
 */
package com.obtanex.ui.callmeeting.callout;

import android.os.AsyncTask;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;

import java.util.List;

final class RefreshListener implements OnRefreshListener {

	final MeetingListFragment fragment;
	
	RefreshListener(MeetingListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		fragment.page = 1;
		AsyncTask<Void, Void, List> refreshTask = new RefreshMeetingsTask(
				fragment, true);
		refreshTask.execute();
	}

	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {
		fragment.page = fragment.meetings.size() / 20 + 1;
		AsyncTask<Void, Void, List> refreshTask = new RefreshMeetingsTask(
				fragment, true);
		refreshTask.execute();
	}
}
