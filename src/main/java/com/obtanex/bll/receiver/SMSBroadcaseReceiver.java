/*
 * Turns an incoming SMS into a locally stored chat message. onReceive decodes the PDUs, joins the
 * parts' bodies after half-width conversion and passes the text to handleIncomingSms. That method
 * matches the sender to a known contact or user. It then files the text either as a reply in the
 * group topic whose code prefixes it, or in the one-to-one chat with that sender. Group replies
 * also relay SMS notices to other members when the signed-in user created the group. Each filed
 * message is announced through an in-app broadcast and a notification.
 */
package com.obtanex.bll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.obtanex.bll.meeting.ChatMessageSender;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.NotificationHelper;
import com.obtanex.util.SMS;

import java.util.Date;
import java.util.List;

public class SMSBroadcaseReceiver extends BroadcastReceiver {

    /**
     * Kept from the first onReceive and used for strings, broadcasts, SMS sending and
     * notifications.
     */
    private Context appContext;
    /**
     * Fetched lazily from the application. While it is null, handleIncomingSms stores nothing.
     */
    private UserManager session;

    /**
     * 将全角样式的数字、英文、符号转换成半角样式
     */
    public static String toHalfWidth(String str) {
        // Full-width ASCII variants 65281..65374 lie 65248 above their ASCII forms, so full-width
        // 'Ａ' (65313) becomes 'A' (65). The ideographic space 12288 becomes a plain space, and all
        // other characters are kept.
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) // 全角空格
                c[i] = (char) 32;
            else if (c[i] > 65280 && c[i] < 65375) // 其他全角字符
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Sends an SMS notice about topic g to each member who has smsNotify set to 1, skipping the
     * sender and the signed-in user. Only the group's creator sends these notices.
     */
    private void notifyGroupMembers(topicinfo g, contactinfo contact) {
        int userId = session.getUserId();
        if (g == null || userId != g.createUid) {
            return;
        }
        List<topicusercomminfo> memberList = DaoManager.getTopicDao().listTopicUserComms(g.id);
        // the name carries over to later members whose lookup finds nothing
        String contactName = contact.name;

        for (int i = 0; i < memberList.size(); i++) {
            topicusercomminfo member = memberList.get(i);
            if (member.uid != contact.sid && member.uid != userId) {
                if (member.smsNotify == 1) {
                    String phone = null;
                    // An exception for one member is swallowed so the loop goes on with the next
                    // member.
                    try {
                        // Phone and name come from a different source per group type: type 4 from
                        // the data manager's contact records, type 6 from the group manager, and
                        // any other type from the session's contacts. Types 4 and 6 need a numeric
                        // groupId, or the member gets no SMS.
                        if (g.groupType == 4) {
                            if (CommonUtils.isInteger(g.groupId)) {
                                RoleAccountUser cc = session.dataManager
                                        .getContactRecord(Integer.parseInt(g.groupId),
                                                member.uid);
                                if (cc != null) {
                                    phone = cc.mobile;
                                    contactName = cc.name;
                                }
                            }
                        } else if (g.groupType == 6) {
                            if (CommonUtils.isInteger(g.groupId)) {
                                AdGroupUser cc = session.groupManager
                                        .getGroupUser(Integer.parseInt(g.groupId),
                                                member.uid);
                                if (cc != null) {
                                    phone = cc.mobile;
                                    contactName = cc.name;
                                }
                            }
                        } else {
                            contactinfo cf = session.getContact(member.uid);
                            if (cf != null) {
                                phone = cf.mobile;
                                contactName = cf.name;
                            }
                        }
                        if (CommonUtils.isNotEmpty(phone)) {
                            String msg = "";
                            // Only record types 1, 2 and 9 get text. For any other type msg stays
                            // empty, but the SMS is still sent.
                            switch (g.recordType) {

                                case 1:
                                    msg = contactName + ","
                                            + appContext.getString(R.string.sms_record_msg);

                                    break;
                                case 2:
                                    msg = contactName + ","
                                            + appContext.getString(R.string.sms_image_msg);
                                    break;
                                case 9:
                                    msg = contactName + ","
                                            + appContext.getString(R.string.sms_file_msg);
                                    break;
                                default:
                                    break;
                            }
                            SMS.sendReplySms(appContext,
                                    phone,
                                    msg,
                                    g.code,
                                    g.id, true);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }
    }

    private void handleIncomingSms(String senderNum, String message,
                                   final SmsMessage[] allMessages) {

        if (session != null) {
            // The number is normalized first so the contact lookup, the user lookup and the
            // updated mark all use the same form.
            senderNum = CommonUtils.normalizePhone(senderNum);

            contactinfo c = DaoManager.getContactDao().getContactByMobile(senderNum);
            session.contactManager.markContactUpdated(senderNum);

            // A sender not in contacts falls back to a user found by phone and is wrapped in a new
            // contactinfo. If neither lookup matches, the SMS is dropped.
            if (c == null) {
                aduserinfo adu = DaoManager.getUserInfoDao().findUserByPhone(senderNum);

                c = new contactinfo();
                if (adu != null) {
                    c.sid = adu.uid;
                    c.name = adu.name;
                } else {
                    return;
                }
            }

            // A sender without an id is not filed.
            if (c.sid == 0) {
                return;
            }

            // Messages that start with the registration verification-code prefix are not filed as
            // chat.
            if (message.startsWith("Qua信注册验证码")) {
                return;
            }

            int uid = 0;
            String uname = session.getSetting("username");
            uid = session.getUserId();

            // The new row is built as sent by c.sid to the signed-in user, unread and unsynced.
            // The group or chat fields are filled in below.
            topicinfo tu = new topicinfo();
            tu.sourceType = 1;
            tu.createUid = c.sid;
            tu.ownerName = uname;
            tu.sendStatus = 0;
            tu.message = message;
            tu.reCount = 0;
            tu.createUser = c.name;
            tu.recordType = 0;
            tu.isRead = 0;
            tu.status = 0;
            tu.sid = 0;
            tu.extra = "";
            tu.toUid = uid;
            tu.postTime = new Date();
            tu.lastUpdate = new Date();
            tu.syncTime = 0;

            topicinfo g = null;
            long id = 0;
            int type = 0;
            int isGroup = 0;
            // A group code prefix is recognized when ':', '：', '#' or '＃' appears within the first
            // five characters. For example, "AB12:hello" gives the prefix "AB12" and the text
            // "hello". Text coming through onReceive already has the full-width forms turned into
            // ':' and '#'.
            if (message.contains(":") && message.indexOf(":") < 5
                    || message.contains("：") && message.indexOf("：") < 5
                    || message.contains("#") && message.indexOf("#") < 5
                    || message.contains("＃") && message.indexOf("＃") < 5) {
                // The separators are tried in this order, and each is used only if the one before
                // it was absent or at index 5 or later. So the first kind that qualifies wins, not
                // the earliest position: "a#b:c" splits at ':', with the prefix "a#b".
                int idx = message.indexOf(":");
                if (idx == -1 || idx >= 5) {
                    idx = message.indexOf("：");
                }

                if (idx == -1 || idx >= 5) {
                    idx = message.indexOf("#");
                }

                if (idx == -1 || idx >= 5) {
                    idx = message.indexOf("＃");
                }

                String prefix = message.substring(0, idx);

                tu.message = message.substring(idx + 1, message.length());

                // If no topic has this code, g stays null and the whole text is filed as
                // one-to-one chat below.
                g = session.getTopicByCode(prefix);
                if (g != null) {
                    isGroup = 1;
                    tu.joinUser = g.joinUser;
                    tu.joinUserIds = g.joinUserIds;
                    tu.joinUserCount = g.joinUserCount;

                    tu.groupType = g.groupType;
                    tu.groupFlag = g.groupFlag;
                    tu.groupId = g.groupId;
                    tu.tid = g.sid;
                    tu.pid = g.sid;
                    tu.ltid = g.id;
                    tu.isGroupReply = 1;

                    // The reply is inserted first, and then the parent's reply count is bumped and
                    // saved.
                    id = DaoManager.getTopicDao().insertTopic(tu);
                    type = 4;

                    g.reCount++;
                    DaoManager.getTopicDao().updateTopic(g);

                    notifyGroupMembers(g, c);

                    // The server push happens only while the session's topic service is non-null.
                    // The local row is stored either way.
                    if (session.topicService != null) {
                        ChatMessageSender.pushAddTopic(
                                uid,
                                id,
                                null,
                                "",
                                tu.message,
                                0,
                                4,
                                tu.tid,
                                tu.createUid,
                                61443,
                                tu.groupFlag,
                                0,
                                tu.groupType, 1);
                    }
                }
            }
            // The chat path puts back the full text, prefix included, and lists the signed-in user
            // and the sender as the two participants.
            if (g == null) {
                tu.message = message;
                tu.joinUser = "@" + uname + " @" + c.name;
                tu.joinUserIds = uid + "," + c.sid;
                tu.joinUserCount = 2;
                tu.groupType = 0;
                tu.groupFlag = 0;
                tu.groupId = "";
                tu.isGroupReply = 0;

                // An existing chat with the sender gives type 4 and links the row to it. Otherwise
                // the row starts a new topic (type 3) with zero parent ids, and g is reloaded from
                // the inserted id.
                g = DaoManager.getTopicDao()
                        .getChatTopic(c.sid, uid);
                if (g != null) {
                    type = 4;
                    tu.tid = g.sid;
                    tu.pid = g.sid;
                    tu.ltid = g.id;
                    DaoManager.getTopicDao().insertTopic(tu);
                } else {
                    tu.tid = 0;
                    tu.pid = 0;
                    tu.ltid = 0;
                    type = 3;
                    long tempid = DaoManager.getTopicDao().insertTopic(tu);
                    g = DaoManager.getTopicDao().getTopicById(
                            tempid);
                }

                // Contact counters are updated only on the chat path, not for group replies.
                c.contactCount++;
                c.lastContactTime = new Date();
                DaoManager.getContactDao().updateContact(c);
            }

            // g is still null only if reloading the new topic found nothing, and then no broadcast
            // or notification is sent.
            if (g != null) {
                Intent it = new Intent();
                it.setAction("com.obtanex.quameeting.corporation.broadcast.net");
                it.putExtra("id", 61446);
                it.putExtra("userid", c.sid);
                it.putExtra("dynamictype", type);
                it.putExtra("qunhua", "" + isGroup);
                it.putExtra("topicid", g.id);

                appContext.sendBroadcast(it);

                // Group replies use notification id 2 and chats use 1.
                int notifyId = isGroup == 1 ? 2 : 1;
                int topicType = g.groupType;
                // The title uses the original full message, including any group prefix.
                String title = c.name + ":" + message;
                NotificationHelper.showMessageNotification(appContext,
                        R.drawable.logo_linphone_57x57,
                        title,
                        "一刻会议通知",
                        title,
                        "com.obtanex.ui.NotifyActivity",
                        notifyId,
                        g.id,
                        topicType);
            }
        }
    }

    /**
     * Reads the "pdus" extra, one byte array per SMS part, and decodes each part with
     * createFromPdu, keeping the part order.
     */
    public final SmsMessage[] parseSmsMessages(Intent intent) {
        Object[] pduObjArray = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pduArray = new byte[pduObjArray.length][];
        for (int i = 0; i < pduObjArray.length; i++) {
            pduArray[i] = (byte[]) pduObjArray[i];
        }
        byte[][] pdus = new byte[pduArray.length][];
        int pduCount = pdus.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdus[i] = pduArray[i];
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return msgs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first context is kept, and later broadcasts reuse it.
        if (appContext == null) {
            appContext = context;
        }

        if (session == null && LingxiApplication.getInstance() != null) {
            session = LingxiApplication.getInstance().getUserManager();
        }

        // The intent's action is not checked here, and messages[0] requires at least one PDU in
        // the intent.
        final SmsMessage[] messages = parseSmsMessages(intent);
        final int messageCount = messages.length;
        final SmsMessage message0 = messages[0];
        // The sender comes from the first part. The body is every part's text, converted to
        // half-width and joined in order.
        String senderNumber = message0.getOriginatingAddress();
        StringBuilder body = new StringBuilder();
        if (messageCount == 1) {
            body.append(toHalfWidth(message0.getMessageBody()));
        } else {
            for (int index = 0; index < messageCount; index++) {
                body.append(toHalfWidth(messages[index].getMessageBody()));
            }
        }
        handleIncomingSms(senderNumber, body.toString(), messages);
    }
}
