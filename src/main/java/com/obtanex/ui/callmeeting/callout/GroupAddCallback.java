/*
 * Puts the group the dialog created, looked up by the returned Integer id, first among the
 * adapter's groups.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.dal.model.MemberRecord;
import com.obtanex.util.ResultCallback;

final class GroupAddCallback implements ResultCallback {
	final MeetingTypeClickListener parent;

	GroupAddCallback(MeetingTypeClickListener t) {
		parent = t;
	}

	@Override
	public void onResult(Object data) {
		Integer meetingId = (Integer) data;
		MemberRecord group = parent.adapter.userManager.meetingService.findGroup(meetingId.intValue());

		ListEntry item = new ListEntry(1, group, false);
		parent.adapter.groupItems.add(0, item);
		// When groups are shown, the new row goes in just after the header; when collapsed,
		// expanding splices in all groupItems, this one included.
		if (parent.adapter.groupsExpanded) {
			parent.adapter.items.add(1, item);
			parent.adapter.notifyDataSetChanged();
		} else {
			parent.adapter.groupsExpanded = true;
			parent.adapter.refreshGroups();
		}
		parent.adapter.groupList.add(0, group);
	}
}
