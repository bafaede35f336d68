/*
 * Result callback that accepts and discards any result, keeping a fragment reference it never
 * uses.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class NoOpCallback implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    
    NoOpCallback(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onResult(Object result) {
    }
}
