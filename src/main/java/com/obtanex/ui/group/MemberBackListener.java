/*
 * Completion callback that closes the member list by finishing OrgTipicMemberActivity.
 */
package com.obtanex.ui.group;

import com.obtanex.common.widget.CompletionListener;

final class MemberBackListener implements CompletionListener {

	final OrgTipicMemberActivity activity;
	
	MemberBackListener(OrgTipicMemberActivity activity) {
		this.activity = activity;
	}
	
	public void onComplete() {
		activity.finish();
	}

}
