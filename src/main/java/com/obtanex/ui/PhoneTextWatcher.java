package com.obtanex.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obtanex.util.CommonUtils;

/**
 * Shows the clear button of the login phone field while the field holds text.
 */
class PhoneTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PhoneTextWatcher(LoginActivity context) {
        activity = context;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is looked up before its clear button, so the button may still be null here.
        if (activity.clearPhoneButton != null) {
            activity.clearPhoneButton.setVisibility(CommonUtils.isNotEmpty(s.toString()) ? View.VISIBLE : View.GONE);
        }
    }
}
