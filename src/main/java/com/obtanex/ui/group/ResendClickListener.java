/*
 * Confirm handler for resending a failed topic, which is read from the tag of the tapped view.
 */
package com.obtanex.ui.group;

import android.content.DialogInterface;
import android.view.View;

import com.obtanex.dal.model.topicinfo;

final class ResendClickListener implements android.content.DialogInterface.OnClickListener {
    final GroupChatroomActivity activity;

    final View view;

    ResendClickListener(GroupChatroomActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        topicinfo topic = (topicinfo) view.getTag();
        // Setting status 0 makes the adapter show the progress bar in place of the failure icon on
        // the next redraw.
        topic.sendStatus = 0;
        activity.adapter.notifyDataSetChanged();
        // Asks the topic service to send the topic to the room members again by its id.
        activity.userManager.topicService.notifyTopicMembers(topic.id);
        dialog.dismiss();
    }
}
