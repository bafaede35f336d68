/*
 * Hides the soft keyboard as soon as the user starts dragging the contact list, so the keyboard
 * does not cover the rows being scrolled.
 */
package com.obtanex.ui.pegroup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class KeyboardHideScrollListener implements AbsListView.OnScrollListener {
  final SendSmsChoosePhoneActivity activity;

  KeyboardHideScrollListener(final SendSmsChoosePhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Only the start of a finger drag counts; flings and the idle state are ignored.
    if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
      KeyboardHideScrollListener scrollListener = this;
      // The InputMethodManager is fetched once and cached on the activity for later scrolls.
      if (scrollListener.activity.inputMethodManager == null) {
        scrollListener.activity.inputMethodManager =
            (InputMethodManager) scrollListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      }
      if (scrollListener.activity.inputMethodManager.isActive()) {
        View focux = scrollListener.activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focux != null) {
          scrollListener.activity.inputMethodManager.hideSoftInputFromWindow(focux.getWindowToken(),
              0);
        }
      }
    }

  }
}
