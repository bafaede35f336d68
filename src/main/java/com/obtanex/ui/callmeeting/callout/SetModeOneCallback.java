/*
 * Sets the fragment's allTalkState to 1 before calling refresh, so the reload already sees the new
 * value; the result is ignored.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class SetModeOneCallback implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    
    SetModeOneCallback(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onResult(Object result) {
        this.owner.allTalkState = 1;
        this.owner.refresh();
    }
}
