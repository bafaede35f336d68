package com.obtanex.ui.call;

import android.database.DataSetObserver;
import android.view.View;

/**
 * Updates list scrolling and buttons each time the call's user list changes.
 */
final class CallListObserver extends DataSetObserver {
    final CallFragment fragment;

    CallListObserver(final CallFragment callFragment) {
        this.fragment = callFragment;
    }

    @Override
    public void onChanged() {
        if (this.fragment.callSession.members.size() > 1) {
            if (this.fragment.listView.getTranscriptMode() == 0) {
                // Switches to 2, AbsListView's always-scroll mode, only while transcript mode is 0
                // (disabled).
                this.fragment.listView.setTranscriptMode(2);
            }
            if (!this.fragment.inConference && !this.fragment.cancelButton.isShown()) {
                this.fragment.cancelButton.setVisibility(View.VISIBLE);
            }
        }
        if (!this.fragment.inConference) {
            if (this.fragment.callSession.members.size() > 1) {
                this.fragment.roundButtonLayout.setMode(2);
            }
            else {
                // Mode 1 is set only once the session is ready. The cancel button is hidden either
                // way.
                if (this.fragment.sessionReady) {
                    this.fragment.roundButtonLayout.setMode(1);
                }
                this.fragment.cancelButton.setVisibility(View.GONE);
            }
        }
    }
}
