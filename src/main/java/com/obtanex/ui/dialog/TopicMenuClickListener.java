/*
 * Acts on the entry picked from a topic's context menu. The picked string is compared with the
 * owner's menu labels to choose forwarding, deleting, sharing, copying the trimmed message to the
 * clipboard, or opening the cooperation screen with the dialog user and the topic content. The
 * dialog is dismissed after any choice.
 */
package com.obtanex.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.group.cooperation.CooperationAddActivity;

import java.util.ArrayList;

final class TopicMenuClickListener implements DialogInterface.OnClickListener {
        final ArrayList items;
        final topicinfo topic;
        final DialogListAdapter owner;

        TopicMenuClickListener(DialogListAdapter owner, ArrayList items, topicinfo topic) {
            super();
            this.owner = owner;
            this.items = items;
            this.topic = topic;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which indexes items, so items must hold Strings in the same order the menu showed
            // them.
            String item = (String) this.items.get(which);
            // Labels are matched by value in this order, so if two labels were equal the earlier
            // branch would win.
            if (item.equals(this.owner.smsNoticeText)) {
                this.owner.forwardMessage(this.topic);
            } else if (item.equals(this.owner.deleteText)) {
                this.owner.deleteMessage(this.topic);
            } else if (item.equals(this.owner.targetText)) {
                this.owner.shareMessage(this.topic);
            } else if (item.equals(this.owner.copyText)) {
                ClipboardManager clipboard = (ClipboardManager)this.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(this.topic.message.trim());
                Toast.makeText(this.owner.activity, R.string.INFO_COPY_CLIPBOARD, Toast.LENGTH_SHORT).show();
            } else if (item.equals(this.owner.createCooperationText)) {
                // 创建底表协作
                if (this.owner.activity.dialogUser != null) {
                    Intent intent = new Intent(this.owner.activity, CooperationAddActivity.class);
                    intent.putExtra("c_sid", this.owner.activity.dialogUser.id);
                    intent.putExtra("create_user_id", this.owner.activity.dialogUser.role);
                    // Record type 0 passes the message text and type 2 the local file path; type 1
                    // and any other type start the screen without content extras.
                    if (this.topic.recordType == 0) {
                        intent.putExtra("content_type", 0);
                        intent.putExtra("content_text", this.topic.message);
                    } else if (this.topic.recordType == 1) {

                    } else if (this.topic.recordType == 2) {
                        intent.putExtra("content_type", 2);
                        intent.putExtra("content_text", this.topic.fileLocalPath);
                    }
                    this.owner.activity.startActivity(intent);
                }
            }
            dialog.dismiss();
        }
    }
