package com.obtanex.ui.callmeeting;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtanex.util.CommonUtils;

/**
 * Keeps the title in the invite preview in step with the title field; an empty title shows
 * "未设置主题", as refreshPreview does.
 */
final class ThemeDiscussGuideFooter implements TextWatcher {
    final InviteFragment fragment;

    ThemeDiscussGuideFooter(InviteFragment f){
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(fragment.titleSpan != null){
            fragment.replaceSpanText(fragment.titleSpan, CommonUtils.isEmpty(s.toString()) ? "未设置主题" : s.toString());
        }
    }
}
