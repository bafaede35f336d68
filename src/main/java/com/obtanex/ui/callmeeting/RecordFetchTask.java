/*
 * Fire-and-forget task: doInBackground calls fetchRecord, which sends a code 200 reply for the
 * activity's meeting. There is no progress dialog, and the returned string is not used.
 */
package com.obtanex.ui.callmeeting;

import android.os.AsyncTask;

/**
 * Posts reply 200 for the meeting asynchronously (without progress)
 */
class RecordFetchTask extends AsyncTask {
    final MeetingInviteIncallActivity activity;

    RecordFetchTask(MeetingInviteIncallActivity parent) {
        this.activity = parent;
    }

    protected String fetchRecord(Void... params) {
        return activity.service.meetingService.replyJoinInvite(activity.meeting.meetingId, 200, null);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchRecord();
    }
}
