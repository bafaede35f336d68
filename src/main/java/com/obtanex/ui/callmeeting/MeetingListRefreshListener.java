package com.obtanex.ui.callmeeting;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;

final class MeetingListRefreshListener implements OnRefreshListener {
	final MeetingBoxPopup meetingBox;

	MeetingListRefreshListener(MeetingBoxPopup meetingBoxPopup) {
		meetingBox = meetingBoxPopup;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		meetingBox.page = 1;
		new LoadMeetingsTask(meetingBox).execute();
	}

	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {
		meetingBox.page = meetingBox.meetingCursor.getCount() / 20 + 1;
		new LoadMeetingsTask(meetingBox).execute();
	}
}
