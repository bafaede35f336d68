/*
 * Passes a changed unread total to MainActivity for its current fragment, but only while the
 * activity's shouldRefresh flag is set.
 */
package com.obtanex.ui;

final class MainCountListener implements PageIndexListener {
    final MainActivity activity;

    MainCountListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onPageIndexChanged(int number) {
        if (activity.shouldRefresh) {
            activity.setUnreadCount(activity.currentFragment, number);
        }
    }
}
