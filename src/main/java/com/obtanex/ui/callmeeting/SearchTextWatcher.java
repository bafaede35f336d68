package com.obtanex.ui.callmeeting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the current contact tab as the search text changes.
 */
final class SearchTextWatcher implements TextWatcher {
    final SelectContactFragment picker;

    SearchTextWatcher(SelectContactFragment f){
        picker = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        picker.filterContacts(s);
    }
}
