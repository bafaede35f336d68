/*
 * Starts a new HistoryLoadTask for each pull-to-refresh gesture, so older topics load above the
 * list; the task itself ends the refreshing state.
 */
package com.obtanex.ui.group;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;

final class ChatroomRefreshListener implements OnRefreshListener {
    final GroupChatroomActivity activity;

    ChatroomRefreshListener(GroupChatroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        new HistoryLoadTask(activity).execute();
    }
}
