/*
 * Confirm handler for leaving the recording screen. It closes the dialog, stops playback if it is
 * running, stops the recorder and then finishes with RESULT_OK and finish=true.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class RecordExitConfirmListener implements DialogInterface.OnClickListener {
    final MeetingCreateRecordActivity activity;

    RecordExitConfirmListener(MeetingCreateRecordActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(activity.playbackManager.playing){
            activity.playbackManager.stop();
        }
        activity.recordManager.stop();
        // Clearing the listener leaves the recorder with no callback pointing at the finishing
        // activity.
        activity.recordManager.listener = null;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("finish", true));
        activity.finish();
    }
}
