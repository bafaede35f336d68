/*
 * Routes push commands to local records, notifications and broadcasts. doCommand unwraps three
 * layers of JSON text: the push object, its Description string, and the content string holding the
 * action. It compares action.hashCode() with precomputed hashes and calls one private handler per
 * action. Handlers write invite records and notifications through DaoManager, then broadcast
 * intents so screens can refresh. The first Context passed to doCommand is kept in a field that
 * the handlers use for resources and broadcasts, and fields such as fromId and the file lists keep
 * values from the latest command that reached them.
 */
package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.model.UserTag;
import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;
import com.obtanex.util.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCommandHandler {
    /**
     * Actions are matched by the hash of the action string, so two different strings with equal
     * hash codes would take the same branch.
     */
    private static final int REQUEST_SWAP_MOBILE_HASH = "requestSwapMobile".hashCode();
    private static final int DISAGREE_SWAP_MOBILE_HASH = "disagreeSwapMobile".hashCode();
    private static final int DISAGREE_ADD_FRIEND_HASH = "disagreeAddFriend".hashCode();
    private static final int PUBLIC_ACCOUNT_HASH = "publicaccount".hashCode();
    private static final int INVITE_CLIENT_HASH = "inviteClient".hashCode();
    private static final int INVITE_CLIENT_AGREE_HASH = "inviteClient_agree".hashCode();
    private static final int INVITE_CLIENT_REJECT_HASH = "inviteClient_reject".hashCode();
    private static final int DEL_USER_PHONE_HASH = "delUserPhone".hashCode();
    private static final int COOP_MSG_HASH = "coopMsg".hashCode();
    private static final int PRESENTER_HASH = "presenter".hashCode();
    private static final int COMP_AUTO_TIME_HASH = "compautotime".hashCode();

    private Application application = null;
    private DaoManager dataManager = null;
    private UserManager appServices = null;
    private NetMessageDispatcher serviceFacade = null;
    /**
     * Set from the first doCommand call only, then reused by every handler for getString and
     * sendBroadcast.
     */
    private Context context;
    /**
     * Sender id of the latest command that reached the shared forwarding step; read by the last
     * switch case.
     */
    private int fromId;
    private String wifiSsid;
    private String wifiPassword;
    private String serverIp;
    /**
     * Raw lists filled by the file transfer case: a name and a size at the same index describe one
     * file, and sizes are kept as decimal strings.
     */
    private ArrayList fileNames;
    private ArrayList fileSizes;
    
    public PushCommandHandler(Application application, 
                                    DaoManager dataManager, 
                                    UserManager appServices, 
                                    NetMessageDispatcher serviceFacade) {
        this.application = application;
        this.dataManager = dataManager;
        this.appServices = appServices;
        this.serviceFacade = serviceFacade;
    }

    private void reset(){
    }

    /**
     * Expects jsonObject to carry Description as a JSON string whose content field is itself a
     * JSON string with an action; a JSONException from any required key outside the handlers that
     * catch their own errors propagates to the caller.
     */
    public void doCommand(Context context, Intent intent, int dynamicType, JSONObject jsonObject) throws JSONException {
        if (this.context == null) {
            this.context = context;
        }
        Logger.verbose("doCommand", "push command received");
        JSONObject contentObject;
        // isNull is true for a missing key as well as an explicit null, and either way the command
        // is only logged.
        if (jsonObject.isNull("Description")) {
            contentObject = null;
        } else {
            contentObject = new JSONObject(jsonObject.getString("Description"));
        }
        if(contentObject != null) {
            String content = contentObject.getString("content");
            JSONObject json = new JSONObject(content);
            String action = json.getString("action");
            // Branches that return are fully handled by their handler; the others run their
            // handler and then continue to the forwarding step below.
            if (action.hashCode() == COOP_MSG_HASH) {
                handleCoopMessage(jsonObject, json);
                return;
            } else if (action.hashCode() == REQUEST_SWAP_MOBILE_HASH) {
                handleSwapMobileRequest(jsonObject);
            } else if (action.hashCode() == DISAGREE_SWAP_MOBILE_HASH) {
                handleSwapMobileRefused(jsonObject);
            } else if (action.hashCode() == DISAGREE_ADD_FRIEND_HASH) {
                handleAddFriendRefused(jsonObject);
                return;
            } else if (action.hashCode() == PUBLIC_ACCOUNT_HASH) {
                handleCompanyUpdate(json);
                return;
            } else if (action.hashCode() == INVITE_CLIENT_HASH) {
                handleInviteRequest(content);
                return;
            } else if (action.hashCode() == INVITE_CLIENT_AGREE_HASH) {
                handleInviteAgree(content);
        	}else if (action.hashCode() == INVITE_CLIENT_REJECT_HASH) {
                handleInviteReject(content);
	        }else if(action.hashCode() == DEL_USER_PHONE_HASH){
	        	// Sets relation 1 on the local contact of the sender and broadcasts it with the
	        	// push's dynamicType; an unknown sender ends the command without forwarding.
	        	int fromUid = json.getInt("fromuid");
	        	contactinfo contact = DaoManager.getContactDao().getContactBySid(fromUid);
	        	if(contact == null){
	        		return;
	        	}
	        	contact.relation = 1;
	        	DaoManager.getContactDao().updateContact(contact);
	            Intent callViewIntent = new Intent();
	            callViewIntent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
	            callViewIntent.putExtra("id", 0xf006);
	            callViewIntent.putExtra("userid", fromUid);
	            callViewIntent.putExtra("dynamictype", dynamicType);
	            callViewIntent.putExtra("relation", contact.relation);
	            context.sendBroadcast(callViewIntent);
	        }else if(action.hashCode() == PRESENTER_HASH){
	        	 notifyCallTimeFromContact(jsonObject, json);
	        	 return;
	        }else if(action.hashCode() == COMP_AUTO_TIME_HASH){
                notifyGiftedCallTime(jsonObject, json);
                return;
	        }
            // Every action that did not return above is also forwarded as a share-connect command
            fromId = jsonObject.getInt("FromId");
            jsonObject.getString("FromUserName");
            jsonObject.getString("FromUserMobile");
            jsonObject.getString("FromUserAvatar");
            contentObject.getString("touid");
            String data = json.getString("data");
            JSONObject jsonData = new JSONObject(data);
            
            // The full content text goes out with id 61464 through AppContext's context for every
            // action that reaches this point, before the action specific cases run.
            Intent intent4Share = new Intent();
            intent4Share.setAction("com.obtanex.quameeting.corporation.broadcast.net");
            intent4Share.putExtra("id", 61464);
            intent4Share.putExtra("content", content);
            AppContext.getInstance().getContext().sendBroadcast(intent4Share);
            
            // Cases compare the raw hash of the action with literal values; an action with no
            // matching case has already been forwarded above and stops here.
            switch (action.hashCode()) {
            case -7539764:
                // wifi info and the list of files to transfer
                fileNames = new ArrayList();
                fileSizes = new ArrayList();

                wifiSsid = jsonData.getString("ssid");
                wifiPassword = jsonData.getString("password");
                serverIp = jsonData.getString("serverip");
                
                JSONArray files = jsonData.getJSONArray("files");
                // Example: files [{"fn":"a.pdf","fsize":2048}] leaves fileNames ["a.pdf"] and
                // fileSizes ["2048"]; the lists are replaced on each such command, not appended
                // to.
                for(int i = 0; i < files.length(); i++){
                    JSONObject fileInfo = files.getJSONObject(i);
                    fileNames.add(fileInfo.getString("fn")); // file name (with no path info)
                    fileSizes.add(String.valueOf(fileInfo.getLong("fsize"))); // file size
                }
                
                reset();
                break;
                
            case 479968737:
                // The server topic id tid is used both to update the status and to look up the
                // local topic whose id is broadcast as ltid with id 61458.
                int tid = jsonData.getInt("tid");
                int status = jsonData.getInt("status");
                
                LingxiApplication fapp = LingxiApplication.getInstance();
                fapp.getUserManager().topicService.updateTopicStatus(tid, status);

                Intent topicStatusIntent = new Intent();
                topicStatusIntent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
                topicStatusIntent.putExtra("id", 61458);
                topicStatusIntent.putExtra("ltid", DaoManager.getTopicDao().getTopicById((long) tid).id);
                LingxiApplication.getInstance().sendBroadcast(topicStatusIntent);
                
                break;
                
            case -1750700398:
                Intent intent5_11 = new Intent();
                intent5_11.setAction("com.obtanex.quameeting.corporation.broadcast.net");
                intent5_11.putExtra("id", 61460);
                // fromId was set in the forwarding step above, so it holds the sender of this same
                // push.
                intent5_11.putExtra("userid", fromId);
                context.sendBroadcast(intent5_11);
                
                break;
                
            default:
                break;
                
            }
	    }
	}
	
	/**
	 * Looks up the stored request by the own push id and the refusing sender, marks it status 2
	 * and adds a type 92 notification with state 3; without a matching request nothing is stored
	 * or broadcast. Unlike the swap refusal, JSON errors here reach doCommand's caller.
	 */
	private void handleAddFriendRefused(JSONObject jsonObject) throws JSONException {
		int fromUid = jsonObject.getInt("FromId");
        InviteRecord request = DaoManager.getMessageDao().findByUidAndTouid(AppContext.getInstance().getPushId(), fromUid);
        if (request == null) {
            return;
        }
        request.status = 2;
        DaoManager.getMessageDao().updateMessage(request);

        NotificationInfo notification = new NotificationInfo();
        notification.type = 92;
        notification.fxId = request.id;
        notification.state = 3;
        notification.avatar = request.ownerAvatar;
        notification.title = context.getString(R.string.notification_refuse_invite_reply_title,request.ownerName);
        notification.newMessageNumber = 1;
        notification.time = new Date().getTime();
        // describe holds the local contact id of the request owner and stays unset when no contact
        // row exists.
        contactinfo contactInfo1  = DaoManager.getContactDao().getContactBySid(request.ownerId);
        if(contactInfo1 != null){
        	notification.describe = "" + contactInfo1.id;
        }
        DaoManager.getNotificationDao().insert(notification);
        
        Intent broadCastIntent = new Intent("broadcast_receiver_new_notification");
        context.sendBroadcast(broadCastIntent);
	}

	/**
	 * binary is the whole push object and jsonCoopMsgIn the parsed content; every exception is
	 * caught and printed, so a bad message can leave a partial result.
	 */
	private void handleCoopMessage(JSONObject binary, JSONObject jsonCoopMsgIn) {
        try {
            InviteRecord request = new InviteRecord();
            request.uid = binary.getInt("FromId");
            // fromName and fromPic are optional and leave the record's name and picture unset when
            // absent, while type and coopid are required.
            if (jsonCoopMsgIn.has("fromName")) {
                request.name = jsonCoopMsgIn.getString("fromName");
            }
            if (jsonCoopMsgIn.has("fromPic")) {
                request.pic = jsonCoopMsgIn.getString("fromPic");
            }
            request.type = jsonCoopMsgIn.getInt("type");
            // The coop id is stored as text, e.g. coopid 57 becomes "57", and later follows the
            // type in describe as "type,57".
            request.content = "" + jsonCoopMsgIn.getInt("coopid");
            request.time = new Date();
            request.isRead = 0;
            // Description is parsed a second time to find touid, the receiving user whose name and
            // avatar fill the owner fields when known locally.
            JSONObject jsonDescription = new JSONObject(binary.getString("Description"));
            int touid = jsonDescription.getInt("touid");
            UserInfo userInfo = appServices.dataManager.getUserInfo(touid);
            if (userInfo != null) {
                request.ownerId = userInfo.userId;
                request.ownerName = userInfo.name;
                request.ownerAvatar = userInfo.headPic;
            }
            // The id returned by the invite manager links the notification back to this record
            // through fxId.
            long inviteId = appServices.inviteManager.insertRecord(request);

            NotificationInfo notification = new NotificationInfo();
            notification.type = 99;
            notification.fxId = inviteId;
            notification.avatar = request.pic;
            notification.title = request.name + ": 有个问题需要你帮助处理!";
            notification.newMessageNumber = 1;
            notification.time = request.time.getTime();

            // compid only chooses the notification logo; an unknown company leaves it unset.
            // Because this read comes after insertRecord, a missing compid keeps the record but
            // skips the notification.
            int compid = jsonCoopMsgIn.getInt("compid");
            CompanyInfo compInfo = DaoManager.getCompanyGroupDao().getCompany(compid);
            if (compInfo != null) {
                notification.logo = compInfo.compIcon;
            }
            notification.describe = request.type + ",";
            notification.describe += request.content;
            DaoManager.getNotificationDao().insert(notification);
            Intent broadCastIntent = new Intent("broadcast_receiver_new_notification");
            context.sendBroadcast(broadCastIntent);
            final String title = request.name + ": 有个问题需要你帮助处理!";
            // Besides the in-app row, a system notification is shown that opens NotifyActivity.
            NotificationHelper.showMessageNotification(context, 
                                                            R.drawable.logo_linphone_57x57,
                                                            title, 
                                                            "一刻会议消息", 
                                                            title,
                                                            "com.obtanex.ui.NotifyActivity",
                                                            3, (long)0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Records a gift of call minutes from another user as a type 97 notification keyed by the own
	 * push id; quaid names the giver and is stored in describe.
	 */
	private void notifyCallTimeFromContact(JSONObject binary, JSONObject subObject){
		try{
			String fromName = binary.getString("FromUserName");
			binary.getString("FromUserMobile");
			String fromPic = binary.getString("FromUserAvatar");
			
			int quaid = subObject.getInt("quaid");
			int longTime = subObject .getInt("longtime");
	        NotificationInfo notification = new NotificationInfo();
	        notification.type = 97;
	        notification.fxId = AppContext.getInstance().getPushId();
	        notification.newMessageNumber = 1;
	        
	        // CreatDate is parsed with a two digit year pattern; if parsing fails the notification
	        // keeps the current time instead of failing.
	        String dateStr = binary.getString("CreatDate");
	        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
	    	Date date = new Date();
	    	try{
	    		date = df.parse(dateStr);
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	        notification.time = date.getTime();
	        notification.describe = ""+quaid;
	        
	        // A locally known contact supplies name and avatar; otherwise the sender fields of the
	        // push are used.
	        contactinfo contactInfo = DaoManager.getContactDao().getContactBySid(quaid);
	        if(contactInfo != null){
	        	notification.avatar = contactInfo.headpic;
	        	notification.title = contactInfo.name+"给您赠送了"+longTime+"分钟通话时长";
	        }else{
	        	notification.avatar = fromPic;
	        	notification.title = fromName+"给您赠送了"+longTime+"分钟通话时长";
	        }
	        
	        DaoManager.getNotificationDao().insert(notification);
	
	        Intent broadCastIntent = new Intent("broadcast_receiver_new_notification");
	        context.sendBroadcast(broadCastIntent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
        
	}
	
	/**
	 * Same shape as the contact gift but the giver is a company: compId, with this casing, goes
	 * into describe and selects icon and name.
	 */
	private void notifyGiftedCallTime(JSONObject binary, JSONObject subObject){
		try{
			String compname = subObject.getString("compname");
			int longTime = subObject .getInt("longtime");
			int compid = subObject.getInt("compId");
	        NotificationInfo notification = new NotificationInfo();
	        notification.type = 97;
	        notification.fxId = AppContext.getInstance().getPushId();
	        notification.newMessageNumber = 1;
	        
	        String dateStr = binary.getString("CreatDate");
	        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
	    	Date date = new Date();
	    	try{
	    		date = df.parse(dateStr);
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	        notification.time = date.getTime();
	        notification.describe = ""+compid;
	        
	        CompanyInfo compInfo = DaoManager.getCompanyGroupDao().getCompany(compid);
	        if(compInfo != null){
	        	notification.avatar = compInfo.compIcon;
	        	notification.title = compInfo.compName+"给您赠送了"+longTime+"分钟通话时长";
	        }else{
	        	notification.avatar = "";
	        	notification.title = compname+"给您赠送了"+longTime+"分钟通话时长";
	        }
	        
	        DaoManager.getNotificationDao().insert(notification);
	
	        Intent broadCastIntent = new Intent("broadcast_receiver_new_notification");
	        context.sendBroadcast(broadCastIntent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
    /**
     * data is a JSON string inside the content; an unknown company is fetched by id, a known one
     * is updated through the data manager, and errors are caught and printed.
     */
    private void handleCompanyUpdate(JSONObject json) {
        try {
            String msg = json.getString("data");
            JSONObject data = new JSONObject(msg);
            int compid = data.getInt("compid");
            if (appServices.companyManager.getCompany(compid) == null) {
                appServices.companyManager.fetchCompInfo(compid);
            } else {
                appServices.dataManager.updateCompany(compid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an invite and stores it as a message owned by the current user, then broadcasts its
     * row id to the invite prompt receiver.
     */
    private void handleInviteRequest(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // The keys cross over: the value of key id is held as lid and the value of key lid as
            // tag, and both end up in the user tag.
            int lid = json.getInt("id");
            int tag = json.getInt("lid");
            String msg = json.getString("content");
            JSONObject licenseInfo = json.getJSONObject("licenseinfo");
            int licenseId = licenseInfo.getInt("licenseid");
            String rolename = licenseInfo.getString("rolename");
            String photo = licenseInfo.getString("photo");
            JSONObject compInfo = json.getJSONObject("compinfo");
            int compid = compInfo.getInt("id");
            String compname = compInfo.getString("name");
            String photo2 = compInfo.getString("photo");

            InviteRecord request = new InviteRecord();
            request.ownerId = AppContext.getInstance().getPushId();
            request.ownerName = DaoManager.getPreferenceStore().getString("username");
            request.ownerAvatar = DaoManager.getPreferenceStore().getString("avatarurl");
            request.uid = licenseId;
            request.name = rolename;
            request.pic = photo;
            request.content = msg;
            request.time = new Date();
            // The UserTag carries the invite's ids and company: tagId is the invite id, tagType
            // the lid value, tagCount the company id, tagName its name and tagColor its photo.
            request.userTag = new UserTag();
            request.userTag.tagId = lid;
            request.userTag.tagType = tag;
            request.userTag.tagCount = compid;
            request.userTag.tagName = compname;
            request.userTag.tagColor = photo2;

            long inviteId = DaoManager.getMessageDao().insertMessage(request);

            Intent broadCastIntent = new Intent();
            broadCastIntent.setAction("com.obtanex.quameeting.ui.invite.InvitePromptReceiver");
            broadCastIntent.putExtra("invite_id", inviteId);
            LingxiApplication.getInstance().sendBroadcast(broadCastIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the add friend refusal but catches its own errors and uses the swap mobile refusal
     * title.
     */
    private void handleSwapMobileRefused(JSONObject json) {
        try {
            int fromUid = json.getInt("FromId");
            InviteRecord request = DaoManager.getMessageDao().findByUidAndTouid(AppContext.getInstance().getPushId(), fromUid);
            if (request == null) {
                return;
            }
            request.status = 2;
            DaoManager.getMessageDao().updateMessage(request);

            NotificationInfo notification = new NotificationInfo();
            notification.type = 92;
            notification.fxId = request.id;
            notification.state = 3;
            notification.avatar = request.ownerAvatar;
            notification.title = context.getString(R.string.notification_refuse_swap_mobile_title, request.ownerName);
            notification.newMessageNumber = 1;
            notification.time = new Date().getTime();
            contactinfo contactInfo  = DaoManager.getContactDao().getContactBySid(request.ownerId);
            if(contactInfo != null){
            	notification.describe = "" + contactInfo.id;
            }
            DaoManager.getNotificationDao().insert(notification);
            
            Intent broadCastIntent = new Intent("broadcast_receiver_new_notification");
            context.sendBroadcast(broadCastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the sender's swap request as a type 3 record owned by the current user and adds a
     * type 91 notification with state 1 whose fxId is the new record id.
     */
    private void handleSwapMobileRequest(JSONObject json) {

        try {
            int fromUid = json.getInt("FromId");
            String fromName = json.getString("FromUserName");
            json.getString("FromUserMobile");
            String fromPic = json.getString("FromUserAvatar");

            String desc = json.isNull("Description") ? null : json.getString("Description");
            JSONObject jsonDesc = desc == null ? null : new JSONObject(desc);
            String content = jsonDesc.getString("content");

            JSONObject jsonContent = new JSONObject(content);
            // The data string becomes the request text and, when not empty, the notification
            // message.
            String value = jsonContent.getString("data");

            InviteRecord request = new InviteRecord();
            request.ownerId = AppContext.getInstance().getPushId();
            request.ownerName = DaoManager.getPreferenceStore().getString("username");
            request.ownerAvatar = DaoManager.getPreferenceStore().getString("avatarurl");
            request.uid = fromUid;
            request.name = fromName;
            request.pic = fromPic;
            request.time = new Date();
            request.content = value;
            request.type = 3;

            long inviteId = DaoManager.getMessageDao().insertMessage(request);

            NotificationInfo notification = new NotificationInfo();
            notification.type = 91;
            notification.fxId = inviteId;
            notification.state = 1;
            notification.avatar = fromPic;
            notification.title = context.getString(R.string.notification_swap_mobile_title, fromName);
            notification.newMessageNumber = 1;
            if (CommonUtils.isNotEmpty(request.content)) {
                notification.message = request.content;
            }
            notification.time = request.time.getTime();
            // describe keeps the sender uid so the notification can be tied back to the requester.
            notification.describe = "" + request.uid;
            DaoManager.getNotificationDao().insert(notification);
            
            
            Intent broadCastIntent = new Intent("broadcast_receiver_new_notification");
            context.sendBroadcast(broadCastIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * lid names the stored invite; only a positive lid updates its status to 1, while the parsed
     * user info is applied by uid in every case.
     */
    private void handleInviteAgree(String content) throws JSONException{
        JSONObject json = new JSONObject(content);
        int lid = json.getInt("lid");
        String msg = json.getString("userinfo");
        aduserinfo adUserInfo = GroupResponseHandler.parseAdUser(msg);
        
        if(lid > 0){
            DaoManager.getMessageDao().updateMessageStatus(lid, 1);
        }
        DaoManager.getUserInfoDao().updateServerUser(adUserInfo.uid, adUserInfo);
        
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("com.obtanex.quameeting.ui.invite.InviteReceiver");
        LingxiApplication.getInstance().sendBroadcast(broadCastIntent);
        
    }
    /**
     * Sets status 2 for a positive lid; userinfo must still be present because getString throws
     * otherwise, which skips the broadcast.
     */
    private void handleInviteReject(String content) throws JSONException{
        JSONObject json = new JSONObject(content);
        int lid = json.getInt("lid");
        json.getString("userinfo");
        
        if(lid > 0){
            DaoManager.getMessageDao().updateMessageStatus(lid, 2);
        }
        
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("com.obtanex.quameeting.ui.invite.InviteReceiver");
        LingxiApplication.getInstance().sendBroadcast(broadCastIntent);
        
    }
}
