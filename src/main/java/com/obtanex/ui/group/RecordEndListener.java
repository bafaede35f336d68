/*
 * Handles the end of voice playback for a record view: stops its animation, redraws it, shows a
 * short toast and clears the activity's playing flag.
 */
package com.obtanex.ui.group;

import android.widget.Toast;

import com.obtanex.common.widget.RecordView;
import com.obtanex.util.PlaybackListener;

final class RecordEndListener implements PlaybackListener {
    final GroupChatroomActivity activity;

    final RecordView recordView;

    RecordEndListener(GroupChatroomActivity activity, RecordView recordView) {
        this.activity = activity;
        this.recordView = recordView;
    }

    @Override
    public void onPlaybackComplete() {
        recordView.stopAnimation();
        recordView.postInvalidate();
        Toast.makeText(activity, "\u7ed3\u675f", Toast.LENGTH_SHORT).show();
        // Clearing the flag lets the activity start the next playback.
        activity.playing = false;
    }
}
