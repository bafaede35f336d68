/*
 * Opens the group-name dialog for the MemberRecord that bindGroupItem stored as the edit icon's
 * tag, with 0 as its second argument.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;

import com.obtanex.dal.model.MemberRecord;

final class GroupEditClickListener implements View.OnClickListener {
	final MeetingListAdapter adapter;

	GroupEditClickListener(MeetingListAdapter mla) {
		adapter = mla;
	}

	@Override
	public void onClick(View v) {
		MemberRecord g = (MemberRecord) v.getTag();
		new GroupNameDialog(adapter.context, 0, g).setCallback(new GroupEditCallback(this)).show();
	}
}
