/*
 * Scrolls the chat list to its end whenever message 1 arrives; ChatroomReceiver sends it after
 * adding topics.
 */
package com.obtanex.ui.group;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

final class ScrollToBottomHandler extends Handler {
    final GroupChatroomActivity activity;

    ScrollToBottomHandler(GroupChatroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (activity.topics != null && activity.topics.size() > 0) {
                ListView listView = activity.listView.getRefreshableView();
                // Selecting index size, one past the last topic, lets the list clamp to the final
                // row; an empty or null list is skipped.
                listView.setSelection(activity.topics.size());
            }
            break;
        }
    }
}
