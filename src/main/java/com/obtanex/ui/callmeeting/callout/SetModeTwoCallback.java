package com.obtanex.ui.callmeeting.callout;

import com.obtanex.util.ResultCallback;

final class SetModeTwoCallback implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    
    SetModeTwoCallback(MeetingUsersCalloutFragment paramMeetingUsersCalloutFragment) {
        this.owner = paramMeetingUsersCalloutFragment;
    }
    
    /**
     * allTalkState is set before refresh so that the reload reflects mode 2.
     */
    public void onResult(Object paramObject) {
        this.owner.allTalkState = 2;
        this.owner.refresh();
    }
}
