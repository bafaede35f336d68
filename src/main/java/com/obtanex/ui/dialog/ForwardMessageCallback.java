/*
 * Forwards the current group topic to its partner once a source protocol is chosen. It finds the
 * partner among the topic's member ids and looks that person up in a store picked by the topic
 * type. It sends a fixed upgrade notice and, for protocols starting with by_talker_send_msg, also
 * sends the content of the referenced topic. It then closes the current activity and, when a
 * dialog user was built, opens NewDialogActivity for that user under ContactDialogOperation.
 */
package com.obtanex.ui.dialog;

import android.content.Intent;

import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.ui.contact.ContactDialogOperation;
import com.obtanex.ui.contact.SectionedContactListAdapter;
import com.obtanex.ui.group.AccountUsersActivity;
import com.obtanex.ui.group.GroupUserActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.SourceClickListener;

final class ForwardMessageCallback implements SourceClickListener {
        final DialogListAdapter owner;

        ForwardMessageCallback(DialogListAdapter owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onSourceSelected(String protocol) {
            // A null protocol does nothing at all: no message is sent and the activity stays open.
            if (protocol != null) {
                // Keeps the last member id that differs from the creator. For example, "12,34,56"
                // with creator 12 gives 56. Entries that fail to parse are skipped, and if no
                // other member is found the target stays 0.
                int targetPartnerId = 0;
                String[] sMemberIds = this.owner.activity.topic.joinUserIds.split(",");
                for (int i = 0; i < sMemberIds.length; i++) {
                    try {
                        if (Integer.parseInt(sMemberIds[i]) != this.owner.activity.topic.createUid) {
                            targetPartnerId = Integer.parseInt(sMemberIds[i]);
                        }
                    } catch (Exception ex) {

                    }
                }

                String targetName = null;
                String targetPhone = null;
                int topicSource = 0;
                DialogUserVo dvo = null;
                // type decides where name, phone and dialog user come from, and sets
                // topicSource: 1 gives 0, 4 gives 3, 6 and 20 give 5. Other types, or a missing
                // record, leave name, phone and dvo null.
                switch (this.owner.activity.topic.type) {
                    case 1: {
                        // 通讯录 转发逻辑
                        contactinfo contact = this.owner.userManager.contactManager.getContactDetail(targetPartnerId);
                        if (contact != null) {
                            targetName = contact.name;
                            targetPhone = contact.mobile;
                            topicSource = 0;
                            dvo = SectionedContactListAdapter.toDialogUserVo(this.owner.userManager.getUserId(), contact);
                        }

                        break;
                    }
                    case 4: {
                        // ext must parse as an integer here; otherwise NumberFormatException
                        // leaves this method.
                        RoleAccountUser member = this.owner.userManager.dataManager.getContactRecord(Integer.parseInt(this.owner.activity.topic.ext), targetPartnerId);
                        if (member != null) {
                            targetName = member.name;
                            targetPhone = member.description;
                            topicSource = 3;
                            dvo = AccountUsersActivity.toDialogUserVo(Integer.parseInt(this.owner.activity.topic.ext), member);
                        }
                        break;
                    }
                    case 6:
                    case 20: {
                        // Like case 4, ext must be an integer here.
                        AdGroupUser user = this.owner.userManager.groupManager.queryRecords(targetPartnerId, Integer.parseInt(this.owner.activity.topic.ext));
                        if (user != null) {
                            targetName = user.name;
                            targetPhone = user.mobile;
                            topicSource = 5;
                            dvo = GroupUserActivity.toDialogUserVo(this.owner.userManager.getUserId(), user);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // This notice goes out in every case, even when the lookup failed and the name and
                // phone are still null.
                String sContent = "我正在用新版Qua信给你发群组微信，你需要升级Qua信才能收到。你可以在“设置”--“检查更新”里升级Qua信软件至最新版本。";
                this.owner.userManager.topicService.sendContactMessage(this.owner.activity.topic.createUid, targetPartnerId, targetName, targetPhone, "", sContent, 0, 0, this.owner.activity.topic.type, topicSource);
                if (protocol.startsWith("by_talker_send_msg")) {
                    String contentText = "";
                    int contentType = 0;
                    int mediaId = 0;
                    topicinfo actionTopic = null;
                    // The topic id is the text after the last underscore. For example,
                    // "by_talker_send_msg_42" gives "42", which leads to getTopic(42). Text that
                    // is not an integer leaves actionTopic null.
                    String sidStr = protocol.substring(protocol.lastIndexOf("_") + 1, protocol.length());
                    if (CommonUtils.isInteger(sidStr)) {
                        int sid = Integer.parseInt(sidStr);
                        actionTopic = this.owner.userManager.getTopic(sid);
                    }
                    if (actionTopic != null) {
                        contentText = actionTopic.message;
                        contentType = actionTopic.recordType;
                        mediaId = actionTopic.second;
                    } else {
                        // When no referenced topic is found, the current topic's message is sent
                        // as text, since contentType stays 0.
                        contentText = this.owner.activity.topic.message;
                    }
                    // Text goes out with the title prefixed. Other types go through
                    // sendContactTopic, with the record's length (second).
                    if (contentType == 0) {
                        String sMessageContent = "群组微信标题：" + this.owner.activity.topic.title + "。内容：" + contentText;
                        this.owner.userManager.topicService.sendContactMessage(this.owner.activity.topic.createUid, targetPartnerId, targetName, targetPhone, "", sMessageContent, 0, contentType, this.owner.activity.topic.type, topicSource);
                    } else {
                        this.owner.userManager.topicService.sendContactTopic(this.owner.activity.topic.createUid, targetPartnerId, targetName, contentType, mediaId, contentText, this.owner.activity.topic.type, topicSource);
                    }

                }
                // The activity is finished before the new dialog starts; the new screen is
                // launched from the finishing activity's context.
                this.owner.activity.finish();
                if (dvo != null) {
                    Intent intent = new Intent(this.owner.activity, NewDialogActivity.class);
                    intent.putExtra("style", 0);
                    intent.putExtra("dialog_user_vo", dvo);
                    intent.putExtra("operation_class_name", ContactDialogOperation.class.getName());
                    intent.putExtra("topic_type", 0);
                    this.owner.activity.startActivity(intent);
                }

            }
        }
    }
