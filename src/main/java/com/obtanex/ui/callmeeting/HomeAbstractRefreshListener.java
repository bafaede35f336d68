/*
 * Starts a LoadAbstractTask for the single meeting it was built with, on either pull direction.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;
import com.obtanex.dal.model.Meeting;

final class HomeAbstractRefreshListener implements OnRefreshListener {
	final MeetingHomeAbstractFragment fragment;
	final Meeting meeting;

	HomeAbstractRefreshListener(final MeetingHomeAbstractFragment fragment, final Meeting meeting) {
		super();
		this.fragment = fragment;
		this.meeting = meeting;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// With the page reset to 0, fetchAbstracts compares the row count with 0 × 20, which is
		// never greater, so it requests page 1.
		fragment.paging.setCurpage(0);
		
		new LoadAbstractTask(fragment).execute(new Meeting[]{meeting});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Keeps the current page, so the task decides whether to refetch it or ask for the next
		// one.
		new LoadAbstractTask(fragment).execute(new Meeting[]{meeting});
	}
}
