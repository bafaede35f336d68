/*
 * Completion callback that closes the topic detail screen by finishing OrgTopicDetailActivity.
 */
package com.obtanex.ui.group;

import com.obtanex.common.widget.CompletionListener;

final class TopicDetailBackListener implements CompletionListener {

	final OrgTopicDetailActivity activity;

	TopicDetailBackListener(OrgTopicDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onComplete() {
		activity.finish();
	}

}
