/*
 * Toggles the group rows when the header (tag 1) is clicked or the finished meetings when the
 * footer (tag 3) is clicked, using the adapter's refresh methods. It then reports expanded to any
 * selection listener, even after a header click.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
	final MeetingListAdapter adapter;

	TagClickListener(MeetingListAdapter mla) {
		adapter = mla;
	}

	@Override
	public void onClick(View v) {
		int type = (Integer) v.getTag();
		if (type == 1) {
			adapter.groupsExpanded = !adapter.groupsExpanded;
			adapter.refreshGroups();
		} else if (type == 3) {
			adapter.expanded = !adapter.expanded;
			adapter.refreshMeetings();
		}
		if (adapter.selectionListener != null) {
			adapter.selectionListener.onResult(Boolean.valueOf(adapter.expanded));
		}
	}
}
