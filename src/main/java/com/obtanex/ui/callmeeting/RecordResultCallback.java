/*
 * Takes a result string of the form prefix_id, so "1_42" gives meeting id 42, and finishes the
 * recording activity with RESULT_OK, finish=true and that id.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Intent;

import com.obtanex.util.ResultCallback;

final class RecordResultCallback implements ResultCallback {
    final MeetingCreateRecordActivity activity;

    RecordResultCallback(MeetingCreateRecordActivity a){
        activity = a;
    }

    @Override
    public void onResult(Object result) {
        int meetingId = Integer.parseInt(((String) result).split("_")[1]);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("finish", true).putExtra("meetingId", meetingId));
        activity.finish();
    }
}
