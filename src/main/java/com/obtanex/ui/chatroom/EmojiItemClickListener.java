package com.obtanex.ui.chatroom;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box watcher of ThemeDiscussSearchUserActivityNew: filters the contacts as the text
 * changes.
 */
final class EmojiItemClickListener implements TextWatcher {
	final ThemeDiscussSearchUserActivityNew activity;

	EmojiItemClickListener(ThemeDiscussSearchUserActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterContacts(s.toString().trim());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
