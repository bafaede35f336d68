package com.obtanex.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the nickname on one line: newlines typed or pasted into the field are removed.
 */
class NameTextWatcher implements TextWatcher {
    final RegistActivity activity;

    NameTextWatcher(RegistActivity activity) {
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
        String text = s.toString();
        String oneLine = LoginActivity.removeNewlines(text);
        if (!text.equals(oneLine)) {
            activity.nameEdit.setText(oneLine);
            activity.nameEdit.setSelection(oneLine.length());
        }
    }
}
