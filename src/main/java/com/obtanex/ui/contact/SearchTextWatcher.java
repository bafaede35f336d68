package com.obtanex.ui.contact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list by name while the search text changes.
 */
final class SearchTextWatcher implements TextWatcher {
	final ContactListFragment fragment;

	SearchTextWatcher(ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.filterContacts(s);
	}
}
