/*
 * Completion callback that closes the topic editor by finishing OrgTopicAddActivity.
 */
package com.obtanex.ui.group;

import com.obtanex.common.widget.CompletionListener;

final class TopicAddBackListener implements CompletionListener {

	final OrgTopicAddActivity activity;
	
	TopicAddBackListener(OrgTopicAddActivity activity) {
		this.activity = activity;
	}
	
	public void onComplete() {
		activity.finish();
	}

}
