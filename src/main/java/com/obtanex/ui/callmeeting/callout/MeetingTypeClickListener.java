/*
 * Opens the group-name dialog for the meeting id that bindMeetingItem tagged on a row's type
 * button, passing no group, and adds the result through GroupAddCallback.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;

final class MeetingTypeClickListener implements View.OnClickListener {
	final MeetingListAdapter adapter;

	MeetingTypeClickListener(MeetingListAdapter mla) {
		adapter = mla;
	}

	@Override
	public void onClick(View v) {
		int meetingId = (Integer) v.getTag();
		new GroupNameDialog(adapter.context, meetingId, null).setCallback(new GroupAddCallback(this)).show();
	}
}
