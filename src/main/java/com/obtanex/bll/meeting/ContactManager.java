/*
 * Keeps the local contact book in step with a remote JSON API. Local reads and writes go straight
 * to DaoManager.getContactDao(). Network methods build a JSON payload and post
 * "f=<function>&p=<payload>&t=json..." to the endpoint named by the "lingxiapi" config property.
 * They count a call as successful only when errorType is 1 and the parsed body's "st" is 1, and
 * only then change local rows. The phone-swap flow spans several calls: requestSwapMobile sends a
 * command and stores an InviteRecord, while swapPhoneNumber and disagreeSwapMobile answer the
 * other party's record, update its notification and broadcast so the UI refreshes.
 */
package com.obtanex.bll.meeting;

import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.BllManager;
import com.obtanex.common.AppContext;
import com.obtanex.common.contact.PinyinHelper;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AttachmentInfo;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.RsaEncryptor;
import com.obtanex.util.SignUtil;
import com.obtanex.util.StringDigest;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactManager {
	/**
	 * Supplies the current user id for relation and phone payloads, and delivers the swap commands
	 * through postCommand.
	 */
	private UserManager gateway = null;

	public ContactManager(UserManager userGateway) {
		gateway = userGateway;
	}

	/**
	 * Same DAO query as getAllContacts, which getUnreadCount uses.
	 */
	public List listContacts() {
		return DaoManager.getContactDao().listAllByPinyin();
	}

	public contactinfo getContact(int contactId) {
		contactinfo cmct = null;
		cmct = DaoManager.getContactDao().getContactById(contactId);
		return cmct;
	}

	public contactinfo getContactByName(String name) {
		return DaoManager.getContactDao().getByName(name);
	}
	public int getContactCount() {
		return DaoManager.getContactDao().getCount();
	}
	/**
	 * The DAO reports contacts marked deleted. Type 1 rows are only dropped locally. Every other
	 * row goes through deleteUserPhone, so its local row disappears only after the server
	 * confirms.
	 */
	public void refreshContacts() {
		List<contactinfo> list = DaoManager.getContactDao().getDeletedContacts();
		for(contactinfo c : list){
			if(c.type == 1){
				deleteContact(c.id);
			}else{
				deleteUserPhone(c.id);
			}
		}
	}
	/** Contacts still flagged new (setContactFlag), shown on the menu's address book item. */
	public int getUnreadCount() {
		// Counts contacts whose flag is above zero, so flags [0, 2, 1] give 2. A null list yields
		// 0.
		int count = 0;
		List all = getAllContacts();
		for (int i = 0; all != null && i < all.size(); i++) {
			if (((contactinfo) all.get(i)).flag > 0)
				count++;
		}
		return count;
	}

	public List getAllContacts() {
		return DaoManager.getContactDao().listAllByPinyin();
	}

	/**
	 * Matches the key against the contact's mobile field.
	 */
	public contactinfo getContactByKey(String email) {
		return DaoManager.getContactDao().getContactByMobile(email);
	}

	public List getContactList() {
		return DaoManager.getContactDao().listFriendsByPinyin();
	}

	public List findContactsByPhone(String phone) {
		return DaoManager.getContactDao().findByPhone(phone);
	}

	public List searchContacts(String filter) {
		return DaoManager.getContactDao().searchSyncedByName(filter);
	}

	/**
	 * Returns the DAO's delete result. removeContact performs the same delete but discards it.
	 */
	public int deleteContact(int contactId) {
		return DaoManager.getContactDao().deleteById(contactId);
	}

	public void removeContact(int _id) {
		DaoManager.getContactDao().deleteById(_id);
	}

	public void archiveContact(int _id) {
		DaoManager.getContactDao().archive(_id);
	}

	public long addContact(contactinfo cmctGroup) {
		return DaoManager.getContactDao().saveContact(cmctGroup);
	}

	// 按逗号拼接号码后查询本地的注册记录
	public HashMap getPhoneRegistrations(List phoneNumbers) {
		// A null or empty list returns null rather than an empty map.
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			StringBuilder sb = new StringBuilder();
			Iterator iterator = phoneNumbers.iterator();
			while (iterator.hasNext()) {
				sb.append((String) iterator.next() + ",");
			}
			if (sb.length() > 0) {
				// Drops the trailing comma, so ["138", "139"] is queried as "138,139".
				sb.deleteCharAt(sb.length() - 1);
				return DaoManager.getContactDao().mapUsersByMobile(sb.toString());
			}
		}
		return null;
	}

	public boolean detectRegisteredPhones(List phoneNumbers,
			HashMap<String, AttachmentInfo> regPhones) {
		// Collects the numbers the server must be asked about: those missing from regPhones, and
		// those whose entry has attachSize 0 or attachType at or below 0.
		StringBuilder sb = new StringBuilder();
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			for (Iterator iterator = phoneNumbers.iterator(); iterator
					.hasNext();) {
				String key = (String) iterator.next();
				AttachmentInfo att = regPhones.get(key);
				// An unknown number first gets a placeholder row. It copies sid into attachType,
				// name into attachName, isReg into attachSize and mobile into attachUrl when a
				// contact exists, otherwise only the number.
				if (att == null) {
					AttachmentInfo cc = new AttachmentInfo();
					contactinfo cmct = DaoManager.getContactDao()
							.getContactByMobile(key);
					if (cmct != null ) {
						cc.attachType = cmct.sid;
						cc.attachName = cmct.name;
						cc.attachSize = cmct.isReg;
						cc.attachUrl = cmct.mobile;
					}else{
						cc.attachUrl = key;
					}
					DaoManager.getContactDao().insertUser(cc);
					sb.append(key + ",");
				} else if (att.attachSize == 0 || att.attachType <= 0) {
					sb.append(key + ",");
				}
			}
		}
		// If nothing was collected, the request is still sent with an empty userlist.
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		JSONObject packageR = new JSONObject();
		try {
			packageR.put("uid", AppContext.getInstance().getPushId());
			packageR.put("userlist", sb.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

                String instruction = "f=detectionUserPhoneIsReg&p="+packageR.toString()+"&t=json&k=YOUR_API_KEY";
                HttpResult rt = null;
        	rt = HttpClient.post(ConfigReader.getProperty("lingxiapi"), instruction);
        	try {
		// Each returned entry maps UID to attachType, phone to attachUrl and isreg to attachSize.
		// It is upserted: update first, and insert when the update touched no rows.
		if (rt.errorType == 1) {
				JSONObject jobj = new JSONObject(rt.errorMessage);
				if(jobj.getInt("st") == 1){
					JSONArray jsonarray = jobj.getJSONArray("userlist");
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject temp = jsonarray.getJSONObject(i); 
						AttachmentInfo att = new AttachmentInfo();
						att.attachType = temp.getInt("UID");
						att.attachUrl = temp.getString("phone");
						att.attachSize = temp.getInt("isreg");
						if (DaoManager.getContactDao().updateUser(att) <= 0) {
							DaoManager.getContactDao().insertUser(att);
						}
					}
				}
		}
        	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}

		// Always true. Results reach callers only through the stored rows.
		return true;
	}
	/**
	 * Returns null when the contact is absent or an exception occurs. Otherwise it returns the raw
	 * response, and the local row is deleted only when "st" is 1.
	 */
	public HttpResult deleteUserPhone(int contactId){
		HttpResult rt = null;
		try{
			contactinfo cmct = DaoManager.getContactDao().getContactById(contactId);
			if(cmct != null){
				JSONObject packageR = new JSONObject();
				packageR.put("uid", gateway.getUserId());
				packageR.put("puid", cmct.sid);
				String instruction = "f=delUserPhone&p="+packageR.toString()+"&t=json";
		       	HttpResult response = HttpClient.post(ConfigReader.getProperty("lingxiapi"), instruction);
		       	if (response.errorType == 1) {
		       		JSONObject jobj = new JSONObject(response.errorMessage);
		       		if (jobj.getInt("st") == 1) {
		       			DaoManager.getContactDao().deleteById(contactId);
		       		}
		       	}
		       	rt = response;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return rt;
	}
	public HttpResult updatePhone(Context ctx ,int contactId , String phone){
		HttpResult rt = null;
		try{
			contactinfo cmct = DaoManager.getContactDao().getContactById(contactId);
			if(cmct != null){
				JSONObject infoObject = new JSONObject();
				infoObject.put("name", phone);
				JSONObject packageR = new JSONObject();
				packageR.put("uid", gateway.getUserId());
				packageR.put("puid", cmct.sid);
				packageR.put("info", infoObject);
				// Unlike deleteUserPhone, this payload passes through StringDigest.digest before
				// posting.
				String instruction = "f=updateUserPhone&p="+StringDigest.digest(packageR.toString())+"&t=json";
		       	HttpResult response = HttpClient.post(ConfigReader.getProperty("lingxiapi"), instruction);
		       	if (response.errorType == 1) {
		       		JSONObject jobj = new JSONObject(response.errorMessage);
		       		// On success the new value becomes the contact's name, and pinyin is
		       		// recomputed in lower case so pinyin-sorted listings place the contact by its
		       		// new name.
		       		if (jobj.getInt("st") == 1) {
		       			cmct.name = phone;
		       			cmct.pinyin = PinyinHelper.toPinyin(cmct.name);
		       			cmct.pinyin = cmct.pinyin.toLowerCase();
		       			DaoManager.getContactDao().updateContact(cmct);
		       		}
		       	}
		       	rt = response;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return rt;
	}
	/**
	 * Looks up by the server-side user id (sid), not the local row id.
	 */
	public contactinfo getContactDetail(int uid) {
		return DaoManager.getContactDao().getContactBySid(uid);
	}

	public contactinfo getCurrentContact() {
		return DaoManager.getContactDao().getOnlineFlagContact();
	}

	/**
	 * Returns false when no contact exists, otherwise the DAO update result after stamping
	 * lastUpdate.
	 */
	public boolean markContactUpdated(int contactId) {
		contactinfo logMct = null;
		logMct = DaoManager.getContactDao().getContactById(contactId);
		if (logMct == null)
			return false;
		logMct.lastUpdate = new Date();
		return DaoManager.getContactDao().updateContact(logMct);
	}

	public boolean markContactUpdated(String username) {
		contactinfo currentContact = DaoManager.getContactDao()
				.getContactByMobile(username);
		if (currentContact == null)
			return false;
		currentContact.lastUpdate = new Date();
		return DaoManager.getContactDao().updateContact(currentContact);
	}

	public HttpResult fetchUserInfo(int uid) {
		
		HttpResult rt = null;

		try {
			JSONObject packageR = new JSONObject();
			try {
				packageR.put("uid", AppContext.getInstance().getPushId());
				packageR.put("targetuid", uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The payload is RSA-encrypted before it goes into the request string.
			String instruction = "f=getUInfo&p="
					+ RsaEncryptor.encryptRsa(packageR.toString())
					+ "&t=json&k=YOUR_API_KEY";
			
			// The signature covers the whole instruction built so far, so every parameter must be
			// appended before this line. Returns null if any step throws.
			instruction += "&x=" + SignUtil.sign(instruction);
			rt = HttpClient.post(ConfigReader.getProperty("lingxiapi"),
					instruction);
			return rt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt;
	}
	
	
	public HttpResult addFriendByPhone(String phone) {
		HttpResult rt = null;
		try{
		JSONObject packageR = new JSONObject();
		try {
			packageR.put("uid", AppContext.getInstance().getPushId());
			packageR.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same encrypt-then-sign scheme as fetchUserInfo, but without the k parameter.
		String instruction = "f=addFriend_phone&p="
				+ RsaEncryptor.encryptRsa(packageR.toString()) + "&t=json";
		
		instruction += "&x=" + SignUtil.sign(instruction);
		rt = HttpClient.post(ConfigReader.getProperty("lingxiapi"), instruction);
		}catch(Exception e){
			e.printStackTrace();
		}
		return rt;
	}
	
	/**
	 * Runs two calls in sequence. getRelation must succeed ("st" 1) before user info is fetched.
	 */
	public boolean refreshUserInfo(int conId){
		boolean isFriend = false;
		boolean stamp = false;
		HttpResult rt = null;
		contactinfo cmct = null;
		int friendType = 0;
		try {
			JSONObject packageR = new JSONObject();
			packageR.put("uid1", gateway.getUserId());
			packageR.put("uid2", conId);
			String instruction = "f=getRelation&p="+packageR.toString()+"&t=json";
			rt = HttpClient.post(ConfigReader.getProperty("lingxiapi"), instruction);
			if (rt.errorType == 1) {
				JSONObject jobj = new JSONObject(rt.errorMessage);
				if (jobj.getInt("st") == 1) {
					friendType = jobj.getInt("isfriend");
					// Here isFriend only records that the relation query succeeded. The relation
					// value itself is kept in friendType.
					isFriend = true;
				}
			}
		}catch (Exception e) {
            e.printStackTrace();
        }
        if (isFriend) {
        	// Once the relation call succeeds, the result starts as true and stays true if the
        	// info call fails. It becomes the DAO update result only when the contact row is
        	// rewritten.
        	stamp = true;
    		rt = null;
    		try {
    			JSONObject packageR = new JSONObject();
    			try {
    				packageR.put("uid", AppContext.getInstance().getPushId());
    				packageR.put("targetuid", conId);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			String instruction = "f=getUInfo&p="
    					+ RsaEncryptor.encryptRsa(packageR.toString())
    					+ "&t=json&k=YOUR_API_KEY";
    			
    			instruction += "&x=" + SignUtil.sign(instruction);
    			rt = HttpClient.post(ConfigReader.getProperty("lingxiapi"),
    					instruction);
    			if(rt.errorType == 1){
	    			JSONObject jobj = new JSONObject(rt.errorMessage);
	    			if(jobj.getInt("st") == 1){
	    				JSONObject sjobj = jobj.getJSONObject("uinfo");
						// Found by sid, then given the fetched relation, avatar and intro.
						cmct = getContactDetail(conId);
						if(cmct != null){
							cmct.relation = friendType;
							if(CommonUtils.isNotEmpty(cmct.mobile))
								cmct.mobile = sjobj.getString("phone");
							cmct.headpic = sjobj.getString("avatarUrl");
							cmct.intro = sjobj.getString("intro");
							stamp = DaoManager.getContactDao().updateContact(cmct);
						}
	    			}
    			}
    		}catch(Exception hce){
    			hce.printStackTrace();
    		}
        }
        return stamp;
	}

	// 申请换号
	public boolean requestSwapMobile(int receiveUserId, String remark) {
		// 发送换号的命令
		JSONObject opCmd = new JSONObject();
		try {
			opCmd.put("action", "requestSwapMobile");
			opCmd.put("data", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String cmd = opCmd.toString();
		// Sends {"action":"requestSwapMobile","data":remark} addressed to the receiver's id as a
		// string. The invite is recorded only if delivery succeeded.
		boolean success = gateway.postCommand("" + receiveUserId, cmd);
		if (success) {
			// The receiver's contact row, found by sid, supplies the name and avatar copied into
			// the invite record.
			contactinfo contact = DaoManager.getContactDao().getContactBySid(receiveUserId);
			// 并且将这个邀请记录下来
			String mobileNo = contact.name;
			String avatarUrl = contact.headpic;

			InviteRecord inviteRecord = new InviteRecord();
			inviteRecord.uid = AppContext.getInstance().getPushId();// 邀请者id
			inviteRecord.name = DaoManager.getPreferenceStore().getString("username");// 邀请者姓名
			inviteRecord.pic = DaoManager.getPreferenceStore().getString("avatarurl");// 邀请者头像
			inviteRecord.touid = receiveUserId;// 接收被邀请函的id
			inviteRecord.touidName = mobileNo;// 接收被邀请函者名称
			inviteRecord.touidPic = avatarUrl;// 接收被邀请函头像
			inviteRecord.content = remark;
			inviteRecord.time = new Date();// 邀请日期
			inviteRecord.status = 3;
			DaoManager.getMessageDao().insertMessage(inviteRecord);
		}
		return success;
	}

	// 换号
	public boolean swapPhoneNumber(int objectId) {
		JSONObject packageR = new JSONObject();
		try {
			packageR.put("uid", AppContext.getInstance().getPushId());
			packageR.put("touid", objectId);
			packageR.put("appid", 15);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String instruction = "f=swapPhoneNumber&p="+packageR.toString()+"&t=json&k=YOUR_API_KEY";
		HttpResult rt = HttpClient.post(ConfigReader.getProperty("lingxiapi"), instruction);
		boolean stamp = false;
		if (rt.errorType == 1) {
			try {
				JSONObject jobj = new JSONObject(rt.errorMessage);
				// Short-circuit order matters: "eid" is read only when "st" is not 1. If "eid" is
				// missing, getInt throws JSONException, the catch runs and the result stays false.
				// An "eid" of -61 is also accepted as success.
				if (1 == jobj.getInt("st") || -61 == jobj.getInt("eid")) {
					String phone = jobj.getString("userphone");
					int relation = jobj.getInt("relation");
					
					contactinfo c = DaoManager.getContactDao().getContactBySid(objectId);
					// Stores the phone and relation returned by the server, then publishes a fixed
					// text topic to the other user.
					if (c != null) {
						c.mobile = phone;
						c.relation = relation;
						DaoManager.getContactDao().updateContact(c);
						BllManager.getInstance().getTopicPublisher()
								.publishTopic(objectId, "我们已经交换手机号了，可以进行多方通话了。");
					}
					
					
					// The record looked up was sent by the other party to the current user (uid =
					// objectId). It mirrors the record requestSwapMobile writes from the
					// requester's side.
					InviteRecord inviteRecord = DaoManager.getMessageDao().findByUidAndTouid(objectId, AppContext.getInstance().getPushId());
					if (inviteRecord != null) {
						// 对方是同意 1
						inviteRecord.replyState = 1;
						DaoManager.getMessageDao().updateMessage(inviteRecord);
		
						// Notification type 91 is keyed by the invite record's id.
						NotificationInfo notificationInfo = DaoManager
								.getNotificationDao()
								.findByTypeAndFxId(91,
										inviteRecord.id);
						if (notificationInfo != null) {
							// 已回复
							notificationInfo.state = 2;
							// Clears the unread count and retitles the notification with the
							// inviter's name before saving.
							notificationInfo.newMessageNumber = 0;
							notificationInfo.title = AppContext.getInstance().getContext().getString(
									R.string.notification_agree_swap_mobile_title,
									inviteRecord.name);
							notificationInfo.time = new Date().getTime();
							notificationInfo.describe = 0 + "";
							DaoManager.getNotificationDao().save(notificationInfo, false);
		
							// 通知界面更新
							Intent intent = new Intent(
									"broadcast_receiver_new_notification");
							AppContext.getInstance().getContext().sendBroadcast(intent);
						}
					}
					// Set even when no contact, invite or notification was found. Only server
					// acceptance decides the result.
					stamp = true;
				}
		
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return stamp;
	}

	// 拒绝申请
	public boolean disagreeSwapMobile(int receiveUserId) {
		// 发送拒绝换号的命令
		JSONObject opCmd = new JSONObject();
		try {
			// The refusal command carries only the action, with no data field.
			opCmd.put("action", "disagreeSwapMobile");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String cmd = opCmd.toString();
		boolean success = gateway.postCommand("" + receiveUserId, cmd);
		if (success) {
			// Same lookup as swapPhoneNumber: the invite the other party sent to the current user.
			InviteRecord inviteRecord = DaoManager.getMessageDao().findByUidAndTouid(receiveUserId, AppContext.getInstance().getPushId());
			if (inviteRecord != null) {
				// 1同意 2拒绝
				inviteRecord.replyState = 2;
				DaoManager.getMessageDao().updateMessage(inviteRecord);

				NotificationInfo notificationInfo = DaoManager
						.getNotificationDao().findByTypeAndFxId(
								91,
								inviteRecord.id);
				if (notificationInfo != null) {
					// 不同意
					notificationInfo.state = 3;
					// Unlike the agree path, describe is left unchanged here.
					notificationInfo.newMessageNumber = 0;
					notificationInfo.title = AppContext.getInstance().getContext().getString(
							R.string.notification_refuse_swap_mobile_title,
							inviteRecord.name);
					notificationInfo.time = new Date().getTime();
					DaoManager.getNotificationDao().save(notificationInfo, false);

					// 通知界面更新
					Intent intent = new Intent(
							"broadcast_receiver_new_notification");
					AppContext.getInstance().getContext().sendBroadcast(intent);
				}
			}

		}
		return success;
	}
}
