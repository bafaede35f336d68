/*
 * Keeps the call screen's list and buttons in step with the member count each time the adapter
 * data changes. With more than one member it turns on always-scroll and, outside a conference,
 * shows the cancel button. Outside a conference, the round button layout uses mode 2 for several
 * members; with one or none it uses mode 1 (only once sessionReady is set) and hides cancel.
 */
package com.obtanex.ui.call;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;

final class CallListObserver extends DataSetObserver {
    final CallFragment fragment;

    CallListObserver(final CallFragment callFragment) {
        this.fragment = callFragment;
    }

    @Override
    public void onChanged() {
        if (this.fragment.callSession.members.size() > 1) {
            // The transcript mode is switched only from disabled, so a mode set elsewhere is kept.
            if (this.fragment.listView.getTranscriptMode() == AbsListView.TRANSCRIPT_MODE_DISABLED) {
                this.fragment.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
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
                if (this.fragment.sessionReady) {
                    this.fragment.roundButtonLayout.setMode(1);
                }
                this.fragment.cancelButton.setVisibility(View.GONE);
            }
        }
    }
}
