/*
 * Jumps the contact list to the stored position of the chosen index letter and redraws it; a
 * letter missing from letterPositions, or a map not yet built, is ignored.
 */
package com.obtanex.ui.pegroup;

import com.obtanex.common.widget.QueryCallback;

final class LetterScrollListener implements QueryCallback {

	final SendSmsChoosePhoneActivity activity;

	LetterScrollListener(SendSmsChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryChanged(String letter) {
		if (activity.letterPositions != null
				&& activity.letterPositions.containsKey(letter)) {
			activity.contactListView.setSelection(
					((Integer) activity.letterPositions.get(letter)).intValue());
			activity.contactListView.postInvalidate();
		}
	}
}
