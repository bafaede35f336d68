/*
 * Receives the result of creating a topic on the activity's handler thread. Message 10 re-enables
 * submit and opens NewDialogActivity for the new topic unless the id is -1. The activity finishes
 * in both cases, and other message codes are ignored.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obtanex.ui.dialog.NewDialogActivity;

final class CreateResultHandler extends Handler {
    final MeetingSummaryCreateActivity activity;

    CreateResultHandler(MeetingSummaryCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                activity.submitButton.setEnabled(true);
                // obj must be a Long; the id is narrowed to int for both the comparison and the
                // extra, e.g. 42L becomes 42.
                long topicId = (Long) msg.obj;
                if ((int) topicId == -1) {
                } else {
                    Intent intent = new Intent(activity.context, NewDialogActivity.class);
                    intent.putExtra("style", 1);
                    intent.putExtra("main_topic_id", (int) topicId);
                    intent.putExtra("topic_type", 1);
                    activity.context.startActivity(intent);
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
