/*
 * Handles taps on the list screen's own views. Only the back view is acted on, and it closes the
 * activity.
 */
package com.obtanex.ui.group.cooperation;

import android.view.View;

import com.obtanex.quameeting.R;

final class ListClickListener implements View.OnClickListener {
	final CooperationListActivity activity;

	ListClickListener(final CooperationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
