/*
 * Hides the soft keyboard whenever the sliding menu finishes opening, provided the input method is
 * active and some view in MainActivity holds focus, since that view's window token is needed to
 * hide it.
 */
package com.obtanex.ui;

import android.view.View;

import com.obtanex.util.Logger;

final class MenuOpenedListener implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener {
    final MainActivity activity;

    MenuOpenedListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onOpened() {
        Logger.info("onOpen", "setOnOpenedListener");
        if (activity.inputMethodManager.isActive()) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                activity.inputMethodManager
                        .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }
}
