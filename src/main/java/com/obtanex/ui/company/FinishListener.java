/*
 * When the completion callback fires, finishes the CompanyIncrementActivity it was created with.
 */
package com.obtanex.ui.company;

import com.obtanex.common.widget.CompletionListener;

final class FinishListener implements CompletionListener {
	final CompanyIncrementActivity activity;
	FinishListener(CompanyIncrementActivity a) {
		activity = a;
	}

	@Override
	public void onComplete() {
		activity.finish();
	}
}
