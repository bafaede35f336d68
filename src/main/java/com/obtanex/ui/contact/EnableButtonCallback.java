package com.obtanex.ui.contact;

import com.obtanex.util.ResultCallback;

/**
 * Enables the search button again once the invite task has finished.
 */
final class EnableButtonCallback implements ResultCallback {
	final SearchPhoneActivity activity;

	EnableButtonCallback(SearchPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.searchButton.setEnabled(true);
	}
}
