/*
 * Sets the fragment's allTalkState to 2 before calling refresh, so the reload already sees the new
 * value; the result is ignored.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class SetModeTwoCallback implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    
    SetModeTwoCallback(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onResult(Object result) {
        this.owner.allTalkState = 2;
        this.owner.refresh();
    }
}
