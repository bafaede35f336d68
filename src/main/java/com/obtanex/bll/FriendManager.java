/*
 * Keeps the friend list and friend requests in step between the API server and the local DAOs.
 * refreshContacts reloads the contact list on a background thread, and NotifyTask publishes it to
 * `contacts` through the handler before calling each listener. addFriendOnline accepts a user: it
 * posts to the server, saves the returned user as a contact, announces this with a topic, and
 * marks the matching request and notification. sendFriendRequest posts a request and stores an
 * InviteRecord. rejectFriendRequest marks the request locally and sends a command to the
 * requester. The `listeners`, `contacts` and `loadedContacts` fields are shared with RefreshTask
 * and NotifyTask.
 */
package com.obtanex.bll;

import android.content.Intent;
import android.os.Handler;

import com.obtanex.common.AppContext;
import com.obtanex.common.contact.Contact;
import com.obtanex.common.contact.PinyinHelper;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.NotificationHelper;
import com.obtanex.util.StringDigest;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendManager {
	// 监听器
	List listeners;
	// 联系人列表
	List contacts = null;
	// 加载过程中的联系人列表
	List loadedContacts;

	/**
	 * new Handler() binds to the Looper of the constructing thread, so this object must be built
	 * on a thread that has one. NotifyTask runs there, not on the loader thread.
	 */
	Handler handler = new Handler();

	public FriendManager(List listeners) {
		// Keeps the caller's list itself rather than a copy, so listeners added to it later are
		// notified too.
		this.listeners = listeners;
	}

	/**
	 * Returns at once. Each call starts its own thread, and RefreshTask's lock on this object runs
	 * overlapping loads one after another.
	 */
	public synchronized void refreshContacts() {
		(new Thread(new RefreshTask(this))).start();
	}

	// 加好友
	public boolean addFriend(int toUid) {
		// Accepts with appid 3, while sendFriendRequest always sends appid 9.
		return addFriendOnline(toUid, 3);
	}

	// 添加好友
	public boolean addFriendOnline(int toUid, int appId) {
		JSONObject object = new JSONObject();
		try {
			object.put("uid", AppContext.getInstance().getPushId());
			object.put("touid", toUid);
			object.put("appid", appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSON text goes into p as is, whereas sendFriendRequest passes it through
		// StringDigest.digest first.
		String postargs = "f=addfriend&p=" + object.toString()
				+ "&t=json&k=YOUR_API_KEY";

		// 通过接口服务器响应
		HttpResult httpResult = HttpClient.post(
				ConfigReader.getProperty("lingxiapi"), postargs);
		// Only errorType 1 is treated as a usable reply, and the response body is then read from
		// errorMessage.
		if (httpResult.errorType != 1) {
			return false;
		}

		try {
			JSONObject jsonObject = new JSONObject(httpResult.errorMessage);

			// Continues when st is 1 or eid is -61. For example, st 0 with eid -61 still saves the
			// contact, while st 0 with eid -5 returns false. When st is 1, eid is not read.
			if (1 != jsonObject.getInt("st")
					&& -61 != jsonObject.getInt("eid")) {
				return false;
			}

			// 插入一个好友
			JSONObject uinfoJsObject = jsonObject.getJSONObject("uinfo");
			
			contactinfo contactinfo = new contactinfo();
			contactinfo.mobile = uinfoJsObject.getString("MobiNo");
			Contact amiContact = Contact.getContact(contactinfo.mobile, true);

			String contactName = amiContact.getDisplayName();
			// The address-book name wins only when it differs from the number itself. A contact
			// whose display name equals its number falls back to the server's Name.
			if (contactName != null && !amiContact.getNumber().equals(amiContact.getDisplayName())) {
				// 本地通讯录中有名字，则用通讯录中的名字显示
				contactinfo.name = contactName;
			} else {
				// 否则使用该用户自己的名字
				contactinfo.name = uinfoJsObject.getString("Name");
			}

			contactinfo.sid = uinfoJsObject.getInt("uid");
			contactinfo.intro = uinfoJsObject.getString("intro");
			contactinfo.email = uinfoJsObject.getString("email");
			contactinfo.isFriend = uinfoJsObject.getInt("isFriend");
			contactinfo.isReg = uinfoJsObject.getInt("isLX");
			contactinfo.pinyin = PinyinHelper.toPinyin(contactinfo.name);
			contactinfo.pinyin = contactinfo.pinyin.toLowerCase();
			contactinfo.sourceType = 2;

			// Without a Url field, headpic keeps its default value.
			if (uinfoJsObject.has("Url")) {
				contactinfo.headpic = uinfoJsObject.getString("Url");
			}
			
			contactinfo.avatarBytes = null;

			// 插入当前联系人
			long id = DaoManager.getContactDao().saveContact(contactinfo);
			
			// The avatar is fetched separately only when saveContact returned a positive row id.
			if (id > 0)
				Contact.loadAvatarAsync(contactinfo); //单独更新头像

			// 发表一条动态通知对方
			BllManager.getInstance()
					.getTopicPublisher()
					.publishTopic(toUid, "我已经和你成为好友，你可以发消息和我聊天了。");

			// 更新对应的好友请求及通知
			{
				// Finds the incoming request with toUid as sender and the own push id as receiver.
				// Status 1 marks it accepted, whereas rejectFriendRequest writes 2.
				InviteRecord invite = DaoManager.getMessageDao().findByUidAndTouid(
						toUid, AppContext.getInstance().getPushId());
				if (invite != null) {
					invite.status = 1;
					DaoManager.getMessageDao().updateMessage(invite);

					NotificationInfo notification = DaoManager.getNotificationDao()
							.findByTypeAndFxId(91, invite.id);
					if (notification != null) {
						notification.state = 2;
						notification.newMessageNumber = 0;
						notification.title = AppContext
								.getInstance()
								.getContext()
								.getString(R.string.notification_agree_invite_title,
										invite.name);
						notification.time = ((new Date()).getTime());
						// The type 91 notification stores the new contact's row id as text in
						// describe.
						notification.describe = "" + id;
						DaoManager.getNotificationDao()
								.save(notification, false);
						
						Intent intent = new Intent("broadcast_receiver_new_notification");
						AppContext.getInstance().getContext().sendBroadcast(intent);
					}

				}
			}

		} catch (JSONException e) {
			// A JSON failure after the contact was saved still returns false, and steps already
			// done stay in place.
			e.printStackTrace();
			return false;
		}

		// Reached only on success, and calls the helper with id 2, as rejectFriendRequest does.
		NotificationHelper.cancelNotification(
				AppContext.getInstance().getContext(), 2);
		return true;
	}

	// 请求成为好友
	public boolean sendFriendRequest(int toUserId, String message,
			String... params) {
		JSONObject object = new JSONObject();
		try {
			object.put("uid", AppContext.getInstance().getPushId());
			object.put("touid", toUserId);
			object.put("content", message);
			object.put("appid", 9);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String postargs;
		try {
			// Any exception from digesting returns false before a network call is made.
			postargs = "f=addfrdreq&p=" + StringDigest.digest(object.toString())
					+ "&t=json&k=YOUR_API_KEY";
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// 通过接口服务器响应
		HttpResult httpResult = HttpClient.post(
				ConfigReader.getProperty("lingxiapi"), postargs);
		if (httpResult.errorType != 1) {
			return false;
		}

		// 验证响应是否成功
		try {
			JSONObject jsonObject = new JSONObject(httpResult.errorMessage);

			// Only st 1 counts as success here; unlike addFriendOnline, there is no eid exception.
			if (1 != jsonObject.getInt("st")) {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		// 保存好友请求记录
		String toName = "";
		String toAvatar = "";
		{
			// 从好友中获得相应信息
			contactinfo contact = DaoManager.getContactDao()
					.getContactBySid(toUserId);
			// Name and avatar come from the saved contact first. Otherwise params[0] gives the
			// name and params[1] the avatar, extra entries are ignored, and with no params both
			// stay empty strings.
			if (contact != null) {
				toName = contact.name;
				toAvatar = contact.headpic;
			} else if (params != null) {
				// 获得可能传递的参数
				if (params.length == 1) {
					toName = params[0];
				}
				if (params.length > 1) {
					toName = params[0];
					toAvatar = params[1];
				}
			}

			InviteRecord invite = new InviteRecord();

			// The record is written only after the server accepted the request, with the current
			// user as sender and name and avatar read from preferences.
			invite.uid = AppContext.getInstance().getPushId();
			invite.name = DaoManager.getPreferenceStore().getString("username");
			invite.pic = DaoManager.getPreferenceStore().getString("avatarurl");
			invite.touid = toUserId;
			invite.touidName = toName;
			invite.touidPic = toAvatar;
			invite.content = message;
			invite.time = new Date();

			DaoManager.getMessageDao().insertMessage(invite);
		}

		return true;
	}

	// 获得好友添加请求
	public List getFriendRequests(int state, int type) {
		return DaoManager.getMessageDao().listAllMessages(state, type);
	}

	// 拒绝添加好友请求
	public boolean rejectFriendRequest(int friendUserId) {
		// 更新好友请求状态
		{
			// Local updates run before the command is sent. Status 2 marks the request rejected,
			// and its type 91 notification gets state 3.
			InviteRecord invite = DaoManager.getMessageDao().findByUidAndTouid(
					friendUserId, AppContext.getInstance().getPushId());
			if (invite != null) {
				invite.status = 2;
				DaoManager.getMessageDao().updateMessage(invite);

				NotificationInfo notification = DaoManager.getNotificationDao()
						.findByTypeAndFxId(91, invite.id);
				if (notification != null) {
					notification.state = 3;
					notification.newMessageNumber = 0;
					notification.title = AppContext
							.getInstance()
							.getContext()
							.getString(R.string.notification_refuse_invite_title,
									invite.name);
					notification.time = ((new Date()).getTime());

					DaoManager.getNotificationDao().save(notification, false);
					
					Intent intent = new Intent("broadcast_receiver_new_notification");
					AppContext.getInstance().getContext().sendBroadcast(intent);
				}

			}
		}

		NotificationHelper.cancelNotification(
				AppContext.getInstance().getContext(), 2);

		
		// Sends action disagreeAddFriend with an empty data object to the requester's id as text.
		// The send result is returned, so the local changes above remain even when it fails.
		JSONObject innerObject = new JSONObject();
		JSONObject object = new JSONObject();
		try {
			object.put("action", "disagreeAddFriend");
			object.put("data", innerObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String topic = object.toString();
		return LingxiApplication.getInstance().getUserManager().postCommand(""+friendUserId, topic);
	}
}
