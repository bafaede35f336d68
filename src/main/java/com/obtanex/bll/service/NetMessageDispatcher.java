/*
 * Handles the results of the app's HTTP requests by request type and turns them into database
 * writes, system-contact updates and follow-up broadcasts. The BroadcastReceiver built with this
 * dispatcher listens for the net action once registerReceiver is called. MessageHandler, bound to
 * a named worker thread's looper, feeds dispatchMessage, which reads msg.what as the request type
 * and msg.obj as a ReceivedEvent holding the result, context and intent. Contact upload, topic
 * send status, SIM contacts and settings-like replies are handled here. Other types go to
 * PushDispatcher, GroupResponseHandler, LicenseResponseHandler or GroupService, each built with a
 * reference back to this dispatcher. Subclasses learn of finished contact syncs through
 * onContactSynced.
 */
package com.obtanex.bll.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtanex.bll.meeting.ChatMessageSender;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.FileLogger;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.dao.PingDao;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.SimpleContact;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapCache;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ContactHelper;
import com.obtanex.util.FileUtils;
import com.obtanex.util.HttpDownloader;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ImageFileCache;
import com.obtanex.util.Logger;
import com.obtanex.util.NamedHandlerThread;
import com.obtanex.util.SMS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract only because of onContactSynced; a concrete subclass decides what happens after a
 * contact sync result arrives.
 */
public abstract class NetMessageDispatcher {
    /**
     * Package-visible so the receiver side can post to it; built in the constructor on the worker
     * thread's looper, so dispatchMessage runs off the main thread.
     */
    Handler handler;
    private Application application = null;
    private DaoManager dataAccessor = null;
    private UserManager sessionManager = null;
    /**
     * Raw map read in case 61448, keyed by avatar URL with an Integer contact id as value; a URL
     * with no entry gives cid 0 and the photo update is skipped.
     */
    private HashMap avatarCidMap = null;
    /**
     * Handles request type 61444; its int result is passed on to onContactSynced.
     */
    private PushDispatcher contactHandler = null;
    /**
     * Receives the topic-related request types listed in the first delegating case group of
     * dispatchMessage.
     */
    private GroupResponseHandler topicHandler = null;
    private GroupService meetingHandler = null;
    private LicenseResponseHandler notificationHandler = null;
    private ImageFileCache fileStore = null;
    /**
     * Background thread whose looper the handler uses; created before the handler because the
     * handler needs its looper.
     */
    private NamedHandlerThread workerThread;
    /**
     * Created when the field is initialised, with this dispatcher as its target, but it receives
     * nothing until registerReceiver is called.
     */
    private BroadcastReceiver netReceiver = new HttpResultReceiver(this);

    /**
     * Builds the four delegate handlers with the same application, data accessor and session
     * manager, then starts the worker thread and binds the handler to it.
     */
    public NetMessageDispatcher(Application app, UserManager sm) {
        application = app;
        dataAccessor = dataAccessor;
        sessionManager = sm;
        avatarCidMap = new HashMap();
        contactHandler = new PushDispatcher(application, dataAccessor,
                sessionManager, this);
        topicHandler = new GroupResponseHandler(application, dataAccessor,
                sessionManager, this);
        meetingHandler = new GroupService(application, dataAccessor, sessionManager,
                this);
        notificationHandler = new LicenseResponseHandler(application, dataAccessor,
                sessionManager, this);
        fileStore = new ImageFileCache(application);
        workerThread = new NamedHandlerThread("SysReceiver");

        // Must follow the worker thread's creation: the MessageHandler is attached to that
        // thread's looper, so messages posted to it are handled on that thread.
        handler = new MessageHandler(this, workerThread.getLooper());
    }

    /**
     * Adds a system-sent child topic (createUid -101) under topicid, then tells the UI through a
     * 0xF006 broadcast.
     */
    private void sendTopicBroadcast(Context context, int topicid,
                                    httpreqinfo httpreqinfo) {
        // Takes the value of the p parameter from the url-encoded request data, the text between
        // "&p=" and the next "&"; for example data a=1&p={"lid":7}&x=2 gives publicParam
        // {"lid":7}.
        int pindex = httpreqinfo.data.indexOf("&p=");
        String publicParam = httpreqinfo.data.substring(pindex + 3,
                httpreqinfo.data.indexOf("&", pindex + 3));

        int meetingId = 0;
        // If publicParam is not valid JSON or has no lid, the exception is printed and meetingId
        // stays 0, so the child topic's message becomes "0".
        try {

            JSONObject jo = new JSONObject(publicParam);
            meetingId = jo.getInt("lid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parent topic is read first because the new row copies its receiver, owner, company,
        // department and meeting fields, so it shows under the same conversation.
        topicinfo topic = DaoManager.getTopicDao().getTopicById(topicid);
        // 添加通知
        topicinfo t = new topicinfo();
        t.toUid = topic.toUid;
        t.receiverName = topic.receiverName;
        t.chatType = topic.chatType;
        t.receiverAvatar = topic.receiverAvatar;
        // createUid -101 and the fixed sender name mark the row as system-sent rather than from a
        // real user.
        t.createUid = -101;
        t.createUser = "系统";
        t.topFlag = 0;
        // The lid taken from the request parameter is stored as the message text.
        t.message = meetingId + "";
        t.deleteFlag = 0;
        t.senderAvatar = "";
        t.attachmentType = 0;
        t.isRead = 0;
        t.newReCount = 0;
        t.serverId = 0;
        t.title = "";
        t.ownerId = topic.ownerId;
        t.postTime = new Date();
        t.lastUpdate = new Date();
        t.syncTime = 0L;
        t.companyName = topic.companyName;
        t.compId = topic.compId;
        t.departmentId = topic.departmentId;
        t.reCount = 0;
        t.praiseCount = 0;
        // Links the child row to the parent topic id that was passed in.
        t.ltid = topicid;
        // a post of that thread, which lists its posts (istinymail 1) by ltid
        t.flag = 1;
        t.meetingId = topic.meetingId;
        // The row is inserted before the broadcast, so a listener that reloads on 0xF006 already
        // finds it.
        DaoManager.getTopicDao().insertTopic(t);

        // The 0xF006 broadcast carries the parent topic's id and company id, with userid -1 and
        // dynamictype 4, so the UI can refresh that conversation.
        Intent senderIntent = new Intent();
        // 设置数据对应件名
        senderIntent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
        senderIntent.putExtra("id", 0xF006);
        senderIntent.putExtra("userid", -1);
        senderIntent.putExtra("dynamictype", 4);
        senderIntent.putExtra("qunhua", "1");
        senderIntent.putExtra("topicid", topic.id);
        senderIntent.putExtra("compid", topic.compId);
        context.sendBroadcast(senderIntent);
    }

    /**
     * Runs on the worker thread. Request types not listed in the switch are ignored. Most cases
     * catch their own exceptions, print or log them and drop the result, so one bad reply does not
     * stop later messages from being handled.
     */
    final void dispatchMessage(Message msg) {
        ReceivedEvent re = (ReceivedEvent) msg.obj;

        HttpResult result = re.result;
        Context context = re.context;
        Intent intent = re.intent;

        // The original request, passed back in the intent; its bid, data and retryFlag drive the
        // resend and status logic below.
        httpreqinfo httpreqinfo = intent.getParcelableExtra("httpreqinfo");
        int requestType = msg.what;
        switch (requestType) {
            // Avatar upload reply: when st is 1, the returned url and id are saved as settings
            // "avatarurl" and "avatar" (the id stored as text).
            case 3:
                try {
                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");

                    if (status == 1) {
                        DaoManager.getAlarmDao().saveSetting("avatarurl",
                                msgObject.getString("url"));

                        DaoManager.getAlarmDao().saveSetting("avatar",
                                msgObject.getInt("id") + "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Contact upload reply: the entries under lx are app users, and those under notlx are
            // not; both are merged into the contact table by mobile number.
            case 61441:
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        // The invite status is reset before the entries are processed, as soon as
                        // the server reports success.
                        sessionManager.inviteManager.resetStatus(1);
                        JSONObject lxdata = msgObject.getJSONObject("lxdata");

                        if (lxdata.has("lx")) {
                            JSONArray uploadJA = lxdata.getJSONArray("lx");
                            Logger.verbose("上传通讯录", "返回Qua信用户数："
                                    + uploadJA.length());
                            // 更新
                            String newfriendname = "";
                            // Counts people who became new friends in this reply; together with
                            // the first friend's name it drives the notification below.
                            int newfriendnumber = 0;
                            for (int i = 0; i < uploadJA.length(); i++) {
                                JSONObject userData = uploadJA.getJSONObject(i);
                                String mobile = userData.getString("uMobile");
                                int uid = userData.getInt("UID");
                                if (uid == 0) {
                                    Logger.verbose("上传通讯录", "UID返回0");
                                } else {
                                    Logger.verbose("上传通讯录, UID:", uid + "");
                                }
                                // URLDecoder.decode without a charset uses the platform default
                                // encoding to decode UName and intro.
                                String username = URLDecoder.decode(userData
                                        .getString("UName"));
                                String nationCode = URLDecoder.decode(userData
                                        .getString("intro"));
                                String postAddress = userData.getString("email");
                                int isfriend = userData.getInt("isFriend");
                                String avatarUrl = "";
                                if (userData.has("Url"))
                                    avatarUrl = userData.getString("Url");
                                // A registered user no longer needs a pending SMS invite, so the
                                // invite record of type 1 for this mobile is removed; failures
                                // here are printed and the contact is still processed.
                                try {
                                    SimpleContact simpleContact = sessionManager
                                            .inviteManager
                                            .findSmsRecord(mobile, 1);
                                    if (simpleContact != null)
                                        sessionManager.inviteManager
                                                .deleteRecord(
                                                        simpleContact.id);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Read before the update below; its rawContactId is later used to
                                // set the system contact's photo.
                                contactinfo simContactInfo = DaoManager
                                        .getContactDao().getContactByMobile(mobile);

                                List<contactinfo> cis = DaoManager
                                        .getContactDao().listBySid(uid);
                                // Only rows with an empty mobile that share this uid are deleted;
                                // rows that have a mobile are kept.
                                if (cis != null) { // uid 有重复，删除重复数据
                                    for (contactinfo contactInfo : cis) {
                                        if (CommonUtils
                                                .isEmpty(contactInfo.mobile)) {
                                            DaoManager.getContactDao()
                                                    .deleteById(
                                                            contactInfo.id);
                                        }
                                    }
                                }

                                // The existing contact is looked up by uid first and by mobile
                                // only when that fails; relation 3 on it sets isUpdateContact,
                                // which stops a second friend greeting later.
                                contactinfo isOldContact = sessionManager
                                        .contactManager.getContactDetail(
                                                uid);

                                if (isOldContact == null) {
                                    isOldContact = sessionManager
                                            .contactManager.getContactByKey(
                                                    mobile);
                                }
                                int isUpdateContact = 0;
                                if (isOldContact != null
                                        && isOldContact.relation == 3) { // 是好友，忽略
                                    isUpdateContact = 1;

                                }
                                // The 1 marks the contact as an app user; the notlx loop below
                                // passes 0, an empty avatar and isFriend 0 instead.
                                DaoManager.getContactDao().updateByMobileWithRetry(mobile,
                                        uid, username, nationCode, postAddress,
                                        1, avatarUrl, isfriend);
                                // The avatar is downloaded only when no cached file exists at its
                                // cached path.
                                if (avatarUrl.length() > 0) {
                                    String fileName = LingxiApplication
                                            .getInstance().getFileHelper()
                                            .getCachedPath(avatarUrl);
                                    File imgFile = new File(fileName);
                                    if (!imgFile.exists()) {
                                        // 下载头像
                                        HttpResult httpResult = HttpDownloader
                                                .downloadFile(null, avatarUrl,
                                                        fileName + ".tmp");
                                        if (httpResult.errorType == 1) {
                                            try {
                                                FileUtils
                                                        .copyFile(new File(
                                                                        fileName + ".tmp"),
                                                                imgFile);
                                                new File(fileName + ".tmp")
                                                        .delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else { // 下载失败
                                            Logger.verbose("SysReceiver", "下载头像失败："
                                                    + httpResult.httpCode);
                                        }
                                    }
                                    // The bitmap may be null, for example when the download
                                    // failed; it is pushed to the system contact only if it loaded
                                    // and the contact found by mobile has a rawContactId above 0.
                                    Bitmap bt = BitmapCache.getInstance()
                                            .getBitmap(fileName, 250000);
                                    int cid = simContactInfo.rawContactId;
                                    if (bt != null && cid > 0) {
                                        ContactHelper.updateContactPhoto(
                                                context, cid + "", mobile,
                                                username, bt);
                                    }

                                }
                                // Only someone who is a friend now (isFriend 3) and was not
                                // already one locally gets a greeting. The greeting is pushed with
                                // the user's own id as the sender, topic id 0, chat type 4 and
                                // request type 61443, so its reply comes back through the
                                // send-status case below.
                                if (isfriend == 3 && isUpdateContact == 0) { // 是好友
                                    Logger.info("上传手机号成为QC好友的uid", uid + "");
                                    List<topicusercomminfo> topicUsers = new ArrayList<topicusercomminfo>();
                                    topicusercomminfo tui = new topicusercomminfo();
                                    tui.confirmFlag = 0;
                                    tui.topicId = 0L;
                                    tui.uname = username;
                                    tui.uid = uid;
                                    tui.avatarUrl = avatarUrl;
                                    topicUsers.add(tui);
                                    ChatMessageSender
                                            .pushAddTopic(sessionManager
                                                            .getUserId(),
                                                    0L,
                                                    topicUsers,
                                                    "",
                                                    "我已经和你成为好友，你可以发消息和我聊天了。",
                                                    0, 4, 0,
                                                    sessionManager
                                                            .getUserId(),
                                                    61443, 0, 0, 0, 0);
                                    newfriendnumber += 1;

                                    // 通知标题只保留第一个新好友的名字
                                    if (CommonUtils.isEmpty(newfriendname))
                                        newfriendname = username;
                                }
                            }

                            // One notice row (type 101, target 1) accumulates new friends across
                            // uploads. describe stores "name,count" so later uploads can extend
                            // the title.
                            if (newfriendnumber > 0) { // 处理通知
                                // Looks up the notice row with type 101 and target 1, the row that
                                // collects new friends.
                                NotificationInfo newNotice = DaoManager
                                        .getNotificationDao().findByTypeAndFxId(
                                                101, 1);
                                if (newNotice == null) { // 新建对象
                                    newNotice = new NotificationInfo();
                                    newNotice.type = 101;
                                    newNotice.fxId = 1L;
                                    newNotice.message = "";
                                    // Picks the singular title resource for exactly one friend and
                                    // the counted one otherwise; the stored describe "name,count"
                                    // lets a later upload add to the count.
                                    if (newfriendnumber == 1) {
                                        newNotice.title = context
                                                .getString(
                                                        R.string.notification_new_friend_number_prompt_title_one,
                                                        newfriendname);
                                    } else {
                                        newNotice.title = context
                                                .getString(
                                                        R.string.notification_new_friend_number_prompt_title,
                                                        newfriendname,
                                                        newfriendnumber);
                                    }

                                    Logger.info("title", "sysReceiver-"
                                            + newNotice.title);
                                    // The message counter is set only when the row is created; the
                                    // update branch below leaves it unchanged.
                                    newNotice.newMessageNumber = 1;
                                    newNotice.time = new Date().getTime();
                                    newNotice.describe = newfriendname + ","
                                            + newfriendnumber;
                                    DaoManager.getNotificationDao().insert(
                                            newNotice);

                                } else {
                                    // Adds this upload's count to the stored one and keeps the
                                    // first name. For example, describe "X,2" plus 3 new friends
                                    // gives friendNumber 5, the counted title with X and 5, and
                                    // describe "X,5".
                                    String[] data = newNotice.describe.split(",");
                                    String friendName = data[0];
                                    int friendNumber = Integer
                                            .parseInt(data[1])
                                            + newfriendnumber;
                                    if (friendNumber == 1) {
                                        newNotice.title = context
                                                .getString(
                                                        R.string.notification_new_friend_number_prompt_title_one,
                                                        friendName);
                                    } else {
                                        newNotice.title = context
                                                .getString(
                                                        R.string.notification_new_friend_number_prompt_title,
                                                        friendName, friendNumber);
                                    }
                                    Logger.info("title", "sysReceiver-"
                                            + newNotice.title);
                                    newNotice.describe = friendName + ","
                                            + friendNumber;
                                    DaoManager.getNotificationDao().save(
                                            newNotice, false);

                                }
                                // 发送广播
                                Intent senderIntent = new Intent();
                                // 设置数据对应件名
                                senderIntent
                                        .setAction("broadcast_receiver_new_notification");

                                // Sent only when at least one new friend was found in this reply.
                                context.sendBroadcast(senderIntent);

                            }

                        }

                        // Stays 0 when the reply has no notlx list; the count is sent to the UI in
                        // the 0xF00A broadcast as "size".
                        int unuploadSize = 0;
                        // 保存通讯录到数据库
                        if (lxdata.has("notlx")) {
                            JSONArray unuploadJA = lxdata
                                    .getJSONArray("notlx");
                            unuploadSize = unuploadJA.length();
                            Logger.verbose("上传通讯录",
                                    "返回非Qua信用户数：" + unuploadJA.length());
                            for (int i = 0; i < unuploadJA.length(); i++) {
                                JSONObject userData = unuploadJA
                                        .getJSONObject(i);
                                String mobile = userData.getString("uMobile");
                                int uid = userData.getInt("UID");
                                if (uid == 0) {
                                    Logger.verbose("上传通讯录", "UID返回0");
                                }
                                String username = URLDecoder.decode(userData
                                        .getString("UName"));
                                String nationCode = URLDecoder.decode(userData
                                        .getString("intro"));
                                String postAddress = userData.getString("email");
                                DaoManager.getContactDao().updateByMobileWithRetry(mobile,
                                        uid, username, nationCode, postAddress,
                                        0, "", 0);
                            }

                        }

                        // The "uploadcontact" flag and the 0xF00A broadcast are reached only after
                        // both lists were processed; an exception earlier skips them and logs an
                        // error.
                        DaoManager.getAlarmDao().saveSetting("uploadcontact",
                                "1");
                        Intent intent1_1 = new Intent();
                        // 设置数据对应件名
                        intent1_1
                                .setAction("com.obtanex.quameeting.corporation.broadcast.net");
                        intent1_1.putExtra("id", 0xF00A);
                        intent1_1.putExtra("size", unuploadSize);
                        context.sendBroadcast(intent1_1);

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Logger.error("上传通讯录", "更新通讯录异常");
                }

                break;

            // Reply to sending a topic message. The outcome becomes "sent" (sendStatus 1), "queued
            // for resend" (sendStatus 2 and the request re-inserted), or neither.
            case 61442:
            case 61443:
                try {
                    boolean sendOK = false;
                    boolean needResend;
                    int errorReason = 0;
                    // Set from the lid of an error reply with eid -603; a value above 0 adds a
                    // system child topic to that topic after the broadcast.
                    int emptyLogicId = 0;
                    // 请求失败
                    if (result.errorType != 1) {
                        if (httpreqinfo.retryFlag == -1)// 不是补发情况
                            needResend = false;
                        else
                            needResend = true;
                    } else {
                        // 若请求成功
                        JSONObject msgObject = null;
                        try {
                            msgObject = new JSONObject(result.errorMessage);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A body that cannot be parsed counts as status -1 and is queued for
                        // resend like any other non-success status.
                        int status = msgObject != null ? msgObject.getInt("st") : -1;
                        if (status == 1) {
                            // id is the server id stored into sid; lid is the local topic id whose
                            // row is updated.
                            int toid = msgObject.getInt("id");
                            int tuid = msgObject.getInt("lid");
                            msgObject.getInt("appendid");
                            String avatarUrl = msgObject.getString("appendurl");
                            topicinfo ti = DaoManager.getTopicDao().getTopicById(tuid);
                            ti.sid = toid;
                            // For a topic with an attachment, the message text is replaced by the
                            // server's appendurl when one is returned.
                            if (ti.attachmentType != 0 && CommonUtils.isNotEmpty(avatarUrl))
                                ti.message = avatarUrl;
                            // Chat type 2 is marked sent at once. For other types, delivery is
                            // checked member by member against sentIds, using the parent topic's
                            // members when parentTopicId is above 0.
                            if (ti.chatType != 2) {
                                // Split before the loop, so members appended to sentIds in this
                                // pass do not count for the confirmation check.
                                String[] perIds = ti.sentIds.split(",");
                                List<topicusercomminfo> uis = null;
                                if (ti.parentTopicId > 0) {
                                    uis = LingxiApplication.getInstance()
                                            .getCoreService()
                                            .getTopics(ti.parentTopicId);
                                } else {
                                    uis = LingxiApplication.getInstance()
                                            .getCoreService()
                                            .getTopics(ti.id);
                                }
                                sendOK = true;
                                // The current user is skipped. A member with confirmFlag 1 must
                                // already be in sentIds, or sendOK becomes false; any other member
                                // is appended. For example, with sentIds "" and members 5 (self),
                                // 6 (flag 0) and 7 (flag 1, not listed), sentIds becomes "6" and
                                // sendOK is false.
                                for (int i2 = 0; i2 < uis.size(); i2++) {
                                    topicusercomminfo tui = uis.get(i2);
                                    if (LingxiApplication.getInstance()
                                            .getCoreService()
                                            .getUserId() == tui.uid)
                                        continue;
                                    if (tui.confirmFlag == 1) {
                                        // 需确认的成员必须已在已发送列表中
                                        boolean sent = false;
                                        for (int j2 = 0; j2 < perIds.length; j2++) {
                                            if (!perIds[j2].equals("")
                                                    && tui.uid == Integer
                                                    .parseInt(perIds[j2])) {
                                                sent = true;
                                                break;
                                            }
                                        }
                                        if (!sent)
                                            sendOK = false;
                                    } else {
                                        // A comma goes in only when sentIds is not empty: ""
                                        // becomes "6", and "6" becomes "6,8".
                                        if (!ti.sentIds.equals(""))
                                            ti.sentIds += ",";
                                        ti.sentIds += tui.uid;
                                    }
                                }

                            } else {
                                ti.sendStatus = 1;
                                sendOK = true;
                            }
                            // The topic is saved even when sendOK ended false. In that case
                            // needResend is also false, so nothing is re-queued and no broadcast
                            // is sent.
                            DaoManager.getTopicDao().updateTopic(ti);
                            needResend = false;

                        } else if (status == 0) {
                            needResend = true;
                            errorReason = msgObject.getInt("eid");
                            if (errorReason == -603)
                                emptyLogicId = msgObject.getInt("lid");
                        } else {
                            needResend = true;
                        }
                    }
                    if (!sendOK) {
                        // The request goes back into the request queue with status 1, and the
                        // topic is marked sendStatus 2.
                        if (needResend) { // 需要重新补发
                            topicinfo topic = DaoManager.getTopicDao().getTopicById(httpreqinfo.bid);
                            topic.sendStatus = 2;
                            DaoManager.getTopicDao().updateTopic(topic);
                            httpreqinfo.status = 1;
                            DaoManager.getRequestQueueDao().insertRequest(httpreqinfo);
                        }

                    } else { // 已发送成功
                        // Only the send status column is written here, through updateSendStatus
                        // with the topic's id.
                        topicinfo topic = DaoManager.getTopicDao().getTopicById(httpreqinfo.bid);
                        topic.sendStatus = 1;
                        DaoManager.getTopicDao().updateSendStatus(topic.id, 1);
                    }
                    // The UI is told about topic bid with 61458 when it was sent or queued for
                    // resend; the -603 child topic is added after that broadcast.
                    if (sendOK || needResend) {
                        // 发送广播
                        Intent senderIntent = new Intent();
                        // 设置数据对应件名
                        senderIntent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
                        senderIntent.putExtra("id", 61458);
                        senderIntent.putExtra("ltid", httpreqinfo.bid);
                        LingxiApplication.getInstance().sendBroadcast(senderIntent);

                        if (errorReason == -603 && emptyLogicId > 0) {
                            sendTopicBroadcast(context, emptyLogicId, httpreqinfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Contact sync reply: syncResult stays -1 if the push dispatcher throws, and
            // onContactSynced is called in every case.
            case 61444: {
                int syncResult = -1;
                try {
                    syncResult = contactHandler.dispatchPushResult(context, intent, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String uid = "";
                try {
                    // 从请求参数中取出 uid
                    String params = httpreqinfo.data;
                    // Reads the quoted uid from the request's JSON text; for example data
                    // containing "uid":"42" gives uid 42. If extraction throws, uid stays "".
                    int start = params.indexOf("\"uid\":\"") + 7;
                    uid = params.substring(start, params.indexOf("\"", start));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The extracted uid is passed as the first argument, with the dispatcher's result
                // as the second.
                onContactSynced(uid, syncResult);
                break;
            }

            // SIM contact lookup reply: each entry's MobiNo, uid and Name are saved as a SIM
            // contact when st is 1.
            case 61447:
                try {
                    JSONObject simObject = new JSONObject(result.errorMessage);
                    int status = simObject.getInt("st");
                    if (status == 1) {
                        JSONArray userArray = simObject.getJSONArray("lx_data");

                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject user = userArray.getJSONObject(i);
                            String mobile = user.getString("MobiNo");
                            int uid = user.getInt("uid");
                            String actor = user.getString("Name");
                            DaoManager.getContactDao().saveSimContact(mobile,
                                    uid, actor);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Avatar download reply; unlike the other cases it has no try/catch, and the contact
            // photo is set only for a URL with a known contact id above 0 and a bitmap that loads.
            case 61448: {
                String url = intent.getStringExtra("url");
                String pathFile = intent.getStringExtra("pathfile");
                Logger.verbose("更新头像请求返回", result.errorMessage + ", url=" + url
                        + ", pathfile:" + pathFile);
                // The cached bitmap is loaded from the path given in the intent's "pathfile"
                // extra; the 250000 argument is passed on to BitmapCache unchanged.
                Bitmap bt = BitmapCache.getInstance().getBitmap(pathFile,
                        250000);
                int cid = avatarCidMap.get(url) != null ? (Integer) avatarCidMap.get(url) : 0;
                Logger.verbose("更新头像请求返回 cid:", cid + "");
                if (bt != null && cid > 0) {
                    contactinfo svo = DaoManager.getContactDao()
                            .getContactById(cid);
                    ContactHelper.updateContactPhoto(context, cid + "",
                            svo.mobile, svo.name, bt);
                }
                break;
            }

            // Topic request types are handed to the topic handler; any exception it throws has its
            // message and stack trace written with FileLogger.
            case 61453:
            case 61454:
            case 61456:
            case 61461:
            case 61463:
            case 61464:
            case 61465:
            case 61472:
            case 61488:
                try {
                    topicHandler.dispatchResult(
                            context,
                            intent,
                            requestType,
                            result,
                            httpreqinfo);
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            // These request types go to the notification handler, with the same FileLogger error
            // logging.
            case 61473:
            case 61479:
            case 61480:
            case 61489:
                try {
                    notificationHandler.dispatchResult(
                            context,
                            intent,
                            requestType,
                            result,
                            httpreqinfo);
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            // Meeting request types go to the meeting service handler, with the same FileLogger
            // error logging.
            case 61481:
            case 61491:
            case 61492:
                try {
                    meetingHandler.handleResponse(
                            context,
                            intent,
                            requestType,
                            result,
                            httpreqinfo);
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            case 61493:
                // 请求区号
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        // The "list" value is stored as a raw string for the session manager.
                        sessionManager.setNationCode(msgObject.getString("list"));

                    }
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            case 61494:
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        // The "tpl" value is saved as the SMS templates; sendInviteSms later reads
                        // the group invite template.
                        sessionManager.meetingService.saveSmsTemplates(msgObject.getString("tpl"));

                    }
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;

            case 61495:
                try {
                    // Updates the local meeting message record and tells the meeting UI; see
                    // handleMeetingUpdate.
                    handleMeetingUpdate(result, httpreqinfo);
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }

                break;
            case 61496:
                try {
                    // The reply lists the members to invite by SMS; see sendInviteSms.
                    sendInviteSms(result, httpreqinfo);
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            case 61497:
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        // Stored ping data is cleared only after the server confirms with st 1.
                        PingDao.getInstance().clearPingData();
                    }
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }

                break;
            case 61504:
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        // The whole response object is passed on rather than a single field.
                        sessionManager.meetingService.saveMeetingPlaces(msgObject);
                    }
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            case 61505:
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        // The "rt" value is stored as a raw string.
                        sessionManager.setAdJson(msgObject.getString("rt"));
                    }
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            case 61506:
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        JSONArray answerJA = msgObject.getJSONArray("answer_num");
                        // Makes sure one system contact with this name exists, creating it with
                        // the app logo and the first number if the lookup returns a negative id,
                        // then adds every returned number to it.
                        if (answerJA != null && answerJA.length() > 0) {

                            long contactId = ContactHelper.getRawContactIdByName(context, "一刻会议");
                            if (contactId < 0) {
                                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_linphone_57x57);
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
                                byte[] bytes = outputStream.toByteArray();
                                contactId = ContactHelper.createContactWithPhoto(context, "一刻会议", answerJA.getString(0), bytes);
                            }
                            // The answer-number table is emptied before the insert loop, so it
                            // holds exactly this reply's list afterwards.
                            context.getContentResolver().delete(lingxiprovider.ANSWER_NUMBER_URI, null, null);
                            // One ContentValues is reused; each put replaces "phone", so each
                            // insert carries only the current number.
                            ContentValues values = new ContentValues();
                            for (int i = 0; i < answerJA.length(); i++) {
                                String answerNumber = answerJA.getString(i);
                                ContactHelper.addPhoneNumber(context, contactId, answerNumber);
                                values.put("phone", answerNumber);
                                context.getContentResolver().insert(lingxiprovider.ANSWER_NUMBER_URI, values);
                            }
                        }

                    }
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            case 61507:
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        // The whole response text is stored, not a single field.
                        sessionManager.setConfigMsg(msgObject.toString());
                    }
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
            case 61508:
                try {

                    JSONObject msgObject = new JSONObject(result.errorMessage);
                    int status = msgObject.getInt("st");
                    if (status == 1) {
                        // Stored only when change is 1. The version and the list, wrapped as
                        // {"list":[...]}, are written together; commit writes synchronously on
                        // this worker thread.
                        if (msgObject.getInt("change") == 1) { // 班组数据发生改变
                            JSONArray classNames = msgObject.getJSONArray("list");
                            JSONObject obj = new JSONObject();
                            obj.put("list", classNames);
                            SharedPreferences preferences = context.getSharedPreferences("sharedClassNameFormat", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("version", msgObject.getInt("version"));
                            editor.putString("classNames", obj.toString());
                            editor.commit();
                        }
                    }
                } catch (Exception e1) {
                    FileLogger.writeLog(e1.getMessage());
                    FileLogger.writeLog(Log.getStackTraceString(e1));
                    e1.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only a successful transfer (errorType 1) with st 1 sends anything. Users are dropped when
     * they are the current user or their isreg is not 0, and the rest get the group invite
     * template with [GROUPNAME] replaced by the "username" setting. Only JSONException is caught
     * here; anything else reaches the catch in dispatchMessage.
     */
    private void sendInviteSms(HttpResult result, httpreqinfo httpreqinfo) {
        try {
            if (result.errorType == 1) {
                JSONObject object = new JSONObject(result.errorMessage);
                if (object.getInt("st") == 1) {
                    List<String> mobiles = new ArrayList<String>();
                    JSONArray userlist = object.getJSONArray("userlist");
                    int uid = sessionManager.getUserId();
                    for (int i = 0; i < userlist.length(); i++) {
                        // 过滤掉自己和已经注册
                        JSONObject user = userlist.getJSONObject(i);
                        if (user.getInt("UID") == uid
                                || user.getInt("isreg") != 0) { //已经注册完毕
                            continue;
                        }
                        mobiles.add(user.getString("phone"));
                    }
                    String messageTemplate = sessionManager.meetingService.getGroupInviteTemplate();
                    messageTemplate = messageTemplate.replace("[GROUPNAME]", sessionManager.getSetting("username"));
                    SMS.sendBatchSms(messageTemplate, mobiles);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks local message bid as 1 on st 1 or 2 otherwise, then broadcasts 61458 with its meeting
     * id and id to the meeting message UI. The id is read before st, so a reply without it goes to
     * the catch and the record gets status 2 and server id 0.
     */
    private void handleMeetingUpdate(HttpResult result, httpreqinfo httpreqinfo) {
        int serverMessageId = 0;
        try {
            JSONObject object = new JSONObject(result.errorMessage);
            serverMessageId = object.getInt("id");
            if (object.getInt("st") == 1) {
                String fileAddress = null;
                // The server file URL is kept only when the request carried a local file and the
                // reply has appendurl; otherwise null is passed.
                if (CommonUtils.isNotEmpty(httpreqinfo.pathFile) && object.has("appendurl")) {
                    fileAddress = object.getString("appendurl");
                }
                sessionManager.meetingService.updateMessageRecord(httpreqinfo.bid, 1, serverMessageId, fileAddress);
            } else {
                sessionManager.meetingService.updateMessageRecord(httpreqinfo.bid, 2, serverMessageId, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            sessionManager.meetingService.updateMessageRecord(httpreqinfo.bid, 2, 0, null);
        }
        // Read back after the update so the broadcast carries the record's own meeting id and id.
        MeetingMessage message = sessionManager.meetingService.findCollectRecord(httpreqinfo.bid);
        Intent intent = new Intent();
        intent.setAction("com.obtanex.quameeting.ui.meeting.message.action");

        intent.putExtra("action", 61458);
        intent.putExtra("meetingid", message.meetingId);
        intent.putExtra("msg_id", message.id);
        LingxiApplication.getInstance().sendBroadcast(intent);

    }

    /**
     * Starts delivery of net-action broadcasts to this dispatcher. From API 33 the flag overload
     * is used, and RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(netReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(netReceiver, filter);
        }

    }

    /**
     * Stops delivery; Android throws IllegalArgumentException if the receiver is not currently
     * registered.
     */
    public void unregisterReceiver() {
        application.unregisterReceiver(netReceiver);
    }


    /**
     * Called on the worker thread after each 61444 reply. It gets the uid string taken from the
     * request ("" if that failed) and the push dispatcher's result, or -1 if it threw.
     */
    public abstract void onContactSynced(String syncStartTime, int isNewUser);
}
