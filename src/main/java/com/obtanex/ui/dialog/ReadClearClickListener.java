/*
 * Marks the topic held in a row view as read: its unread count becomes 0, the adapter redraws, the
 * topic service is asked for that topic by id, and the dialog closes.
 */
package com.obtanex.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.obtanex.dal.model.topicinfo;

final class ReadClearClickListener implements DialogInterface.OnClickListener {
        final View view;
        final DialogListAdapter owner;

        ReadClearClickListener(DialogListAdapter owner, View view) {
            super();
            this.owner = owner;
            this.view = view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The view's tag must hold a topicinfo, otherwise the cast throws.
            topicinfo topic = (topicinfo) this.view.getTag();
            topic.unread = 0;
            this.owner.notifyDataSetChanged();
            this.owner.userManager.topicService.getTopic(topic.id);
            dialog.dismiss();
        }
    }
