package com.obtanex.ui.pegroup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the contacts by the typed text against their "name-phone-category" keys; empty text
 * shows them all again with the letter index.
 */
final class SearchTextWatcher implements TextWatcher {
	final SendSmsChoosePhoneActivity activity;

	SearchTextWatcher(SendSmsChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.equals(s.toString().trim(), activity.searchText)) {
			return;
		}
		if (TextUtils.isEmpty(s)) {
			activity.clearSearchButton.setVisibility(View.GONE);
			activity.contactAdapter.setContacts(activity.contacts);
			activity.letterSearchView.setVisibility(View.VISIBLE);
		} else {
			activity.clearSearchButton.setVisibility(View.VISIBLE);
			List filtered = new ArrayList();
			for (Object key : activity.keyList) {
				if (((String) key).contains(s.toString())) {
					filtered.add(activity.contactsByKey.get(key));
				}
			}
			activity.contactAdapter.setContacts(filtered);
			activity.letterSearchView.setVisibility(View.GONE);
		}
		activity.contactAdapter.notifyDataSetChanged();
		activity.searchText = s.toString().trim();
	}
}
