/*
 * Ignores the result and launches a new MeetingCallTask for the activity's meeting and the
 * fragment's session with code 9, reporting to callOutListener.
 */
package com.obtanex.ui.callmeeting.callout;

import com.obtanex.ui.callmeeting.MeetingCallTask;
import com.obtanex.util.ResultCallback;

final class StartMeetingTaskCallback implements ResultCallback {
    final MeetingUsersCalloutFragment owner;
    
    StartMeetingTaskCallback(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onResult(Object result) {
        new MeetingCallTask(this.owner.activity, this.owner.session, 9, this.owner.activity.meeting)
                .setCallback(this.owner.callOutListener).execute();
    }
}
