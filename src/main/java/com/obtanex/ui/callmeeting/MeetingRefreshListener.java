package com.obtanex.ui.callmeeting;

import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;
import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.dal.model.Meeting;

final class MeetingRefreshListener implements OnRefreshListener {
	final MeetingAbstractFragment owner;
	final Meeting meeting;

	MeetingRefreshListener(MeetingAbstractFragment owner, Meeting meeting) {
		this.owner = owner;
		this.meeting = meeting;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull down resets the pager to page 0 before loading, while a pull up loads with the pager left where it
		// is.
		owner.pager.setCurpage(0);
		new LoadMoreTask(owner).execute(meeting);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		new LoadMoreTask(owner).execute(meeting);
	}
}
