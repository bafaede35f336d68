package com.obtanex.ui.contact;

import com.obtanex.common.widget.CompletionListener;

/**
 * Closes the search screen when the title bar's back button is pressed.
 */
final class FinishSearchQuaidListener implements CompletionListener {
	final SearchQuaidActivity activity;

	FinishSearchQuaidListener(SearchQuaidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.finish();
	}
}
