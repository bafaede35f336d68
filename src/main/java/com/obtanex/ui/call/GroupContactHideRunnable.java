/*
 * Runnable that hides the group contact activity's hintView; it touches a view, so it must run on
 * the UI thread.
 */
package com.obtanex.ui.call;

import android.view.View;

final class GroupContactHideRunnable implements Runnable {

    final CallChooseGroupContactActivity activity;

    GroupContactHideRunnable(CallChooseGroupContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hintView.setVisibility(View.GONE);
    }
}
