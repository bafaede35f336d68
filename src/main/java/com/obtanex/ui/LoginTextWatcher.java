/*
 * Keeps an EditText on one line by stripping newlines as the text changes, and shows the login
 * screen's clear-password button only while the changed text is non-empty.
 */
package com.obtanex.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obtanex.util.CommonUtils;

class LoginTextWatcher implements TextWatcher {
    private EditText editText;
    final LoginActivity activity;

    public LoginTextWatcher(LoginActivity context, EditText editText) {
        activity = context;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = editText.getText().toString();
        String oneLine = LoginActivity.removeNewlines(text);

        // setText re-enters this watcher, but that second pass finds no newline and makes no
        // change; the cursor is moved to the end after the replacement.
        if (!text.equals(oneLine)) {
            editText.setText(oneLine);
            editText.setSelection(oneLine.length());
        }

        if (CommonUtils.isNotEmpty(s.toString())) {
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
        }
    }

}
