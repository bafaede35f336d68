/*
 * Reacts to two broadcasts for the open chat room. A chatroom broadcast for this room adds the
 * topics that the topic service returns to the shared list, scrolls to the bottom, refreshes the
 * adapter and clears the group's unread count. A network broadcast with a matching id and a
 * positive ltid swaps the shown topic that has that id for a fresh copy from storage.
 */
package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.model.topicinfo;

import java.util.List;

final class ChatroomReceiver extends BroadcastReceiver {
    final GroupChatroomActivity activity;

    ChatroomReceiver(GroupChatroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.obtanex.quameeting.ui.group.chatroom.action")) {
            int roomId = intent.getIntExtra("topic_id", 0);
            // Broadcasts for other rooms change nothing in the list, but they still schedule the
            // notification cancel below.
            if (roomId == activity.roomId) {
                List<topicinfo> objs = activity.userManager.topicService.queryTopics(activity.roomId,
                        2, 0, 0);
                if (objs != null) {
                    activity.topics.addAll(objs);
                }
                // Message 1 tells ScrollToBottomHandler to select past the last topic, which shows
                // the newly added ones.
                activity.handler.sendEmptyMessage(1);
                activity.adapter.notifyDataSetChanged();
                activity.clearUnread(activity.groupId);
            }
            // The notification is cancelled two seconds later on the activity's handler for every
            // chatroom broadcast, whatever its room.
            activity.handler.postDelayed(new ReceiverDelayedRunnable(this), 2000);
        } else if (action.equals("com.obtanex.quameeting.corporation.broadcast.net")) {
            int id = intent.getIntExtra("id", 0);
            if (id == 61458) {
                int ltid = intent.getIntExtra("ltid", 0);
                if (ltid > 0) {
                    // Searches from the newest end and stops at the first match; if the stored
                    // copy is null, the old entry stays and the loop still ends.
                    for (int i = activity.topics.size() - 1; i >= 0; i--) {
                        if (activity.topics.get(i).id == ltid) {
                            topicinfo obj = activity.userManager.topicService.getTopic((long) ltid);
                            if (obj != null) {
                                activity.topics.set(i, obj);
                                activity.adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
