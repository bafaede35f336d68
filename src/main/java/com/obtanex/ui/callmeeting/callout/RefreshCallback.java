/*
 * Redraws the whole grid whenever a task reports a result; the result object itself is ignored.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class RefreshCallback implements ResultCallback {
	final CalloutGridAdapter owner;

	RefreshCallback(CalloutGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Object obj) {
		owner.notifyDataSetChanged();
	}
}
