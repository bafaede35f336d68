/*
 * Completion callback that closes the discussion activity once the operation it is attached to
 * reports that it is finished.
 */
package com.obtanex.ui.chatroom;

import com.obtanex.common.widget.CompletionListener;

final class ThemeDiscussFinishListener implements CompletionListener {

	final ThemeDiscussActivity activity;

	ThemeDiscussFinishListener(ThemeDiscussActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.finish();
	}
}
