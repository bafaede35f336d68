package com.obtanex.ui.dialog;

import com.obtanex.util.TaskCallback;

/**
 * Redraws the conversation when a background task of the adapter reports its result.
 */
final class DialogTaskCallback implements TaskCallback {

	final DialogListAdapter adapter;

	DialogTaskCallback(DialogListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onResult(Object resultObject) {
		adapter.notifyDataSetChanged();
	}
}
