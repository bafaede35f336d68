/*
 * Passes each message type, content and sound length from the input widget to the activity's
 * refreshTopics and returns true without checking any outcome.
 */
package com.obtanex.ui.group;

import com.obtanex.common.widget.ContentSender;

final class ChatroomMessageListener implements ContentSender {
    final GroupChatroomActivity activity;

    ChatroomMessageListener(GroupChatroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean send(int messageType, String content, long soundLen) {
        activity.refreshTopics(messageType, content, soundLen);
        return true;
    }
}
