/*
 * Empties the activity's search field and hides the clear button, returning the search to its
 * blank state.
 */
package com.obtanex.ui.chatroom;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final MeetingSummaryChoosePhoneActivity activity;

	ClearSearchClickListener(MeetingSummaryChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchInput.setText("");
		activity.clearButton.setVisibility(View.GONE);
	}
}
