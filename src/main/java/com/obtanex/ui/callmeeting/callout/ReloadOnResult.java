/*
 * Triggers the fragment's refresh on each result, disregarding the result value entirely, so any
 * outcome causes a reload.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class ReloadOnResult implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    
    ReloadOnResult(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onResult(Object result) {
        this.owner.refresh();
    }
}
