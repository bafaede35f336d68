/*
 * Hides the soft keyboard when the user starts dragging the contact list.
 */
package com.obtanex.ui.call;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class PhoneListScrollListener implements AbsListView.OnScrollListener {

    final CallChoosePhoneContactActivity activity;

    PhoneListScrollListener(CallChoosePhoneContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag acts; fling and idle states are ignored.
        if(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState){
            // The InputMethodManager is fetched on the first drag and then kept on the activity.
            if(activity.inputMethodManager == null){
                activity.inputMethodManager = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
            }
            // The focused view's window token is needed to hide the keyboard, so nothing happens
            // when no view has focus.
            if(activity.inputMethodManager.isActive()){
                View focusedView = activity.getCurrentFocus();
                if(focusedView != null) {
                    activity.inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
