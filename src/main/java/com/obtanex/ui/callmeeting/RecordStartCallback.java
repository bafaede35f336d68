/*
 * On dismissal it puts the recording screen back to its idle look: timer reset, record button
 * stopped, signal text hidden and volume bar shown. It then stops the recorder, printing any
 * failure, and sets recordState to 1 even when stopping failed.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;

import com.obtanex.common.widget.DismissCallback;

final class RecordStartCallback implements DismissCallback {
    final MeetingCreateRecordActivity activity;

    RecordStartCallback(MeetingCreateRecordActivity a){
        activity = a;
    }

    @Override
    public void onDismiss() {
        activity.timerView.reset();
        activity.recordButton.stop();
        activity.signalText.setVisibility(View.GONE);
        activity.volumeBar.setVisibility(View.VISIBLE);
        try{
            activity.recordManager.stop();
        }catch(Exception e){
            e.printStackTrace();
        }
        activity.recordState = 1;
    }
}
