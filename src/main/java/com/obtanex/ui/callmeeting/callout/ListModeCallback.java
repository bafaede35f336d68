/*
 * Sets the meeting list's pull mode from a Boolean sent by the adapter. true allows both
 * pull-to-refresh and load-more; false allows only pulling from the start.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.util.ResultCallback;

final class ListModeCallback implements ResultCallback {

	final MeetingListFragment fragment;
	
	ListModeCallback(MeetingListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void onResult(Object data) {
		Boolean canLoadMore = (Boolean) data;
		// data must be a non-null Boolean, because it is unboxed here.
		if (canLoadMore)
			fragment.meetingList.setMode(PullMode.BOTH);
		else
			fragment.meetingList.setMode(PullMode.PULL_FROM_START);
	}
}
