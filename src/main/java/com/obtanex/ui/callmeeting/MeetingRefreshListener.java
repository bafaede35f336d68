package com.obtanex.ui.callmeeting;

import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;
import com.obtanex.common.widget.pulltorefresh.m;
import com.obtanex.dal.model.Meeting;

final class MeetingRefreshListener implements m {
	final MeetingAbstractFragment owner;
	final Meeting meeting;

	MeetingRefreshListener(MeetingAbstractFragment owner, Meeting meeting) {
		this.owner = owner;
		this.meeting = meeting;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		// a resets the pager to page 0 before loading, while b loads with the pager left where it
		// is.
		owner.pager.setPage(0);
		new LoadMoreTask(owner).execute(meeting);
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		new LoadMoreTask(owner).execute(meeting);
	}
}
