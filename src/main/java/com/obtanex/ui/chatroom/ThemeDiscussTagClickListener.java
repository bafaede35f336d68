/*
 * Handles a tab click: it hides the soft keyboard if it is shown, makes the content area visible
 * and swaps in the panel stored as the clicked view's tag, hiding the panel shown before.
 */
package com.obtanex.ui.chatroom;

import android.view.View;

final class ThemeDiscussTagClickListener implements View.OnClickListener {
    
    final ThemeDiscussAddContentFragment fragment;

    ThemeDiscussTagClickListener(ThemeDiscussAddContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hostActivity.isInputShown) {
            fragment.hideKeyboard();
        }
        // Each tab carries its panel as its tag; clicking the tab whose panel is already attached
        // only re-shows the content area.
        View newView = (View) v.getTag();

        //显示视图
        fragment.contentLayout.setVisibility(View.VISIBLE);
        //隐藏原视图并显示新视图
        if (fragment.attachView != newView) {
            if (fragment.attachView != null) {
                fragment.attachView.setVisibility(View.GONE);
            }
            newView.setVisibility(View.VISIBLE);
            fragment.attachView = newView;
        }
    }
}
