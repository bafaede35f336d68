/*
 * Closes the owning CallIncrementActivity as soon as the CompletionListener reports completion, by
 * calling its finish method.
 */
package com.obtanex.ui.setting;

import com.obtanex.common.widget.CompletionListener;

final class ActivityFinishCallback implements CompletionListener {
	final CallIncrementActivity activity;

	ActivityFinishCallback(CallIncrementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.finish();
	}
}
