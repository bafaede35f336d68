/*
 * Completion callback that closes the topic list by finishing OrgTopicViewActivity.
 */
package com.obtanex.ui.group;

import com.obtanex.common.widget.CompletionListener;

final class TopicViewBackListener implements CompletionListener {

	final OrgTopicViewActivity activity;
	
	TopicViewBackListener(OrgTopicViewActivity activity) {
		this.activity = activity;
	}
	
	public void onComplete() {
		activity.finish();
	}

}
