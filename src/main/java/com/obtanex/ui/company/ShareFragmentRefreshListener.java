/*
 * When notified of completion, refreshes the left menu of the owning fragment's activity, and does
 * nothing if that fragment is not attached to a MainActivity.
 */
package com.obtanex.ui.company;

import com.obtanex.common.widget.CompletionListener;
import com.obtanex.ui.MainActivity;

final class ShareFragmentRefreshListener implements CompletionListener {
	final CreateOrJoinFragment owner;
	
	ShareFragmentRefreshListener(CreateOrJoinFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onComplete() {
		if (owner.getActivity() instanceof MainActivity) {
			((MainActivity) owner.getActivity()).refreshLeftMenu();
		}
	}
}
