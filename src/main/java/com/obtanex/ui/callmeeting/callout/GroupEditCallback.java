/*
 * Redraws the adapter's list once the rename dialog reports a result; the result value itself is
 * ignored.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class GroupEditCallback implements ResultCallback {
	final GroupEditClickListener parent;

	GroupEditCallback(GroupEditClickListener t) {
		parent = t;
	}

	@Override
	public void onResult(Object data) {
		parent.adapter.notifyDataSetChanged();
	}
}
