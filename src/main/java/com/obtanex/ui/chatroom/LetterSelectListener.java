/*
 * Moves the contact list to the row that letterIndexMap stores for the letter chosen in the index.
 * A null map or a letter that is not in it does nothing.
 */
package com.obtanex.ui.chatroom;

import com.obtanex.common.widget.QueryCallback;

final class LetterSelectListener implements QueryCallback {

	final ThemeDiscussChooseContactActivityNew activity;

	LetterSelectListener(ThemeDiscussChooseContactActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryChanged(String query) {
		if (activity.letterIndexMap != null) {
			if (activity.letterIndexMap.containsKey(query)) {
				activity.contactListView
						.setSelection((Integer) activity.letterIndexMap.get(query));
				activity.contactListView.postInvalidate();
			}
		}
	}
}
