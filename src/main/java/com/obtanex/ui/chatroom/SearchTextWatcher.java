/*
 * Filters the contact picker as the search text changes, showing the full list and letter bar for
 * empty text and only the matching contacts otherwise.
 */
package com.obtanex.ui.chatroom;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class SearchTextWatcher implements TextWatcher {
	final MeetingSummaryChoosePhoneActivity activity;

	SearchTextWatcher(MeetingSummaryChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Comparing the trimmed text with the last applied filter skips work when only surrounding
		// spaces changed.
		if (!TextUtils.equals(s.toString().trim(), activity.filterText)) {
			@SuppressWarnings("unchecked")
			List<String> keys = (List) activity.contactKeys;
			if (TextUtils.isEmpty(s)) {
				activity.clearButton.setVisibility(View.GONE);
				activity.adapter.setContacts(activity.allContacts);
				activity.adapter.notifyDataSetChanged();
				activity.letterSearch.setVisibility(View.VISIBLE);
			} else {
				activity.clearButton.setVisibility(View.VISIBLE);
				List filterContacts = new ArrayList();
				for (String key : keys) {
					// Matching is a case-sensitive substring test on each key, and each hit is
					// mapped back to its contact through contactMap.
					if (key.contains(s.toString())) {
						filterContacts.add(activity.contactMap.get(key));
					}
				}
				activity.adapter.setContacts(filterContacts);
				activity.adapter.notifyDataSetChanged();
				// The letter bar stays hidden until the search is emptied and the full list
				// returns.
				activity.letterSearch.setVisibility(View.GONE);
			}
			activity.filterText = s.toString().trim();
		}
	}
}
