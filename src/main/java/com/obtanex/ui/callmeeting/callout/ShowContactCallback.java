/*
 * Passes the result, which must be a String or null or the cast throws, to openAddContact with
 * false as its flag.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class ShowContactCallback implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    
    ShowContactCallback(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onResult(Object result) {
        this.owner.openAddContact((String) result, false);
    }
}
