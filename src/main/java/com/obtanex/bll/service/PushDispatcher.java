/*
 * Routes each item of a server push batch to the code that applies it locally, chosen by the
 * item's AppId. dispatchPushResult is the entry point: it parses the response body, walks the "rt"
 * array and returns the highest item "id" it saw. Some AppIds are handled by private methods here.
 * These update contacts, invites, topics and notifications through DaoManager's static DAOs and
 * then send broadcasts so listeners refresh. Other AppIds go to the helper handlers built in the
 * constructor. avatarLoader reports group images to TopicMessageHandler, which reaches back into
 * this object's userManager.
 */
package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obtanex.common.AppContext;
import com.obtanex.common.contact.Contact;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.popup.ContactRequestPrompt;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ContactHelper;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ExceptionLogger;
import com.obtanex.util.FileUtils;
import com.obtanex.util.GroupImageLoader;
import com.obtanex.util.HttpDownloader;
import com.obtanex.util.HttpResult;
import com.obtanex.util.BitmapCache;
import com.obtanex.util.Logger;
import com.obtanex.util.NotificationHelper;
import com.obtanex.bll.meeting.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台推送消息
 */
public class PushDispatcher {

	private Application application = null;

	private DaoManager dataStore = null;

	/**
	 * Package-private on purpose: TopicMessageHandler reads it through its owner reference to
	 * update topic covers.
	 */
	UserManager userManager = null;

	private NetMessageDispatcher callback = null;

	private String phoneCache = "";
	private String avatarCache = "";

	private String actionText = "";

	/**
	 * Each helper handler gets the same application, store, user manager and callback, except
	 * CompanyEventHandler, which takes only the user manager. Same-typed fields such as
	 * friendHandler and topicHandler hold separate instances.
	 */
	public PushDispatcher(Application application, DaoManager dataStore,
			UserManager userManager, NetMessageDispatcher callback) {
		this.application = application;
		this.dataStore = dataStore;
		this.userManager = userManager;
		this.callback = callback;

		this.meetingPlaceHandler = new SessionHolder(application, dataStore,
				userManager, callback);
		this.groupHandler = new PushCommandHandler(application, dataStore,
				userManager, callback);
		this.chatHandler = new PushMessageHandler(application, dataStore,
				userManager, callback);
		this.dynamicHandler = new MessageDispatcher(application, dataStore,
				userManager, callback);
		this.friendHandler = new SyncService(application, dataStore,
				userManager, callback);
		this.topicHandler = new SyncService(application, dataStore,
				userManager, callback);
		this.puzzleHandler = new ForumEventHandler(application, dataStore,
				userManager, callback);
		this.inviteHandler = new SessionHolder(application, dataStore,
				userManager, callback);
		this.meetingHandler = new MeetingPushHandler(application, dataStore,
				userManager, callback);
		this.shareHandler = new CompanyEventHandler(userManager);
	}

	private int lastPushType = 0;

	/**
	 * Java runs these "= null" initializers before the constructor body, even though they appear
	 * after it in the file, so they do not wipe out the handlers assigned there.
	 */
	private SessionHolder meetingPlaceHandler = null;
	private PushCommandHandler groupHandler = null;
	private PushMessageHandler chatHandler = null;
	private SyncService friendHandler = null;
	private SyncService topicHandler = null;
	private ForumEventHandler puzzleHandler = null;
	private MessageDispatcher dynamicHandler = null;
	private SessionHolder inviteHandler = null;
	private MeetingPushHandler meetingHandler = null;
	private CompanyEventHandler shareHandler = null;

	/**
	 * Handles AppIds 1, 2 and 6. It looks up the local contact first by the pushed phone number,
	 * then by the sender id "FromId". If neither matches, the push is dropped, so only contacts
	 * already stored are updated. Any missing key throws JSONException and ends the method in the
	 * catch at the bottom.
	 */
	private void notifyContactUpdate(Context context, int appid,
			JSONObject appInfo, JSONObject description) {

		try {
			int uid = appInfo.getInt("FromId");

			String phone = description.getString("userphone");
			String email = description.getString("email");
			String name = description.getString("username");
			String avatar = description.getString("avatar");
			String intro = description.getString("intro");

			contactinfo contact = DaoManager.getContactDao()
					.getContactByMobile(phone);
			if (contact == null) {
				contact = DaoManager.getContactDao()
						.getContactBySid(uid);
				if (contact == null) {
					return;
				}
			}
			// Assigning sid links a contact that was matched only by phone to the sender's server
			// id, so later lookups by sid, like the AppId 7 branch, find it.
			contact.sid = uid;
			contact.email = email;
			contact.headpic = avatar;
			contact.intro = intro;
			contact.syncState = 1;
			contact.lastUpdate = new Date();
			DaoManager.getContactDao()
					.updateContact(contact);

			// Sends the same broadcast shape (id 61446, userid, dynamictype) as the AppId 7 branch
			// of dispatchPushResult, so one receiver path serves both.
			Intent intent = new Intent();

			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61446);
			intent.putExtra("userid", contact.sid);
			intent.putExtra("dynamictype", appid);
			context.sendBroadcast(intent);

			// The avatar is downloaded to path + ".tmp" and copied to the cached path only when
			// errorType is 1. A download that does not report 1 therefore never creates the cached
			// file, and the exists() check retries on a later push.
			if (contact.headpic != null && !contact.headpic.equals("")) {
				String path = LingxiApplication.getInstance().getFileHelper()
						.getCachedPath(contact.headpic);
				File file = new File(path);
				if (!file.exists()) {
					if (HttpDownloader.downloadFile(null, contact.headpic,
							path + ".tmp").errorType == 1) {
						try {
							FileUtils.copyFile(new File(path + ".tmp"), file);
							new File(path + ".tmp").delete();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				Bitmap avatar_bitmap = BitmapCache
						.getInstance()
						.getBitmap(
								path,
								250000);

				// The device contact photo is replaced only when a bitmap was obtained and the
				// stored contactId is positive.
				int contactId = contact.contactId;
				if (avatar_bitmap != null && contactId > 0) {
					ContactHelper.updateContactPhoto(context,
							contactId + "", contact.mobile, contact.name,
							avatar_bitmap);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Handles AppId 21. The tid-keyed deletions run only when existsTopicWithTid(ltid, 0)
	 * succeeds; the ltid-keyed topic delete and the removal of type 95 notifications for that ltid
	 * run in every case. Only JSONException is caught here, so runtime failures reach the per-item
	 * catch in dispatchPushResult.
	 */
	private void handleTopicRemoved(Context context, String jcontent) {
		try {
			JSONObject jdata = new JSONObject(jcontent);

			int tid = jdata.getInt("tid");

			topicinfo topic = userManager.topicService
					.getTopic(tid);

			if (DaoManager.getTopicDao()
					.existsTopicWithTid((int) topic.ltid, 0)) {
				DaoManager.getTopicDao()
						.deleteTopicRows(topic.tid);
				DaoManager.getTopicDao()
						.deleteTopicsByTid(topic.tid);
			}
			DaoManager.getTopicDao()
					.deleteTopic(topic.ltid);
			DaoManager.getNotificationDao()
					.deleteByTypeAndFxId(95, (int) topic.ltid);

			// The first broadcast refreshes the notification list after the deletes. The second,
			// id 61490, tells listeners which ltid is gone.
			AppContext
					.getInstance()
					.getContext()
					.sendBroadcast(
							new Intent(
									"broadcast_receiver_new_notification"));

			Intent intent = new Intent();
			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61490);
			intent.putExtra("ltid", topic.ltid);

			AppContext.getInstance().getContext().sendBroadcast(intent);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Handles AppId 15 and receives the whole push item, not just its Description text. It saves
	 * the accepting user as a new contact, with relation defaulting to 3 when "relation" is
	 * absent. It then closes the matching pending invite and records a type 92 notification.
	 */
	private void handleFriendAgree(Context context, JSONObject data) {

		try {
			JSONObject description = null;
			if (!data.isNull("Description")) {
				description = new JSONObject(data.getString("Description"));
			}

			JSONObject userinfo = description.getJSONObject("userinfo");
			int uid = userinfo.getInt("uid");
			String email = userinfo.getString("email");
			String username = userinfo.getString("username");
			String avatar = userinfo.getString("avatar");
			String intro = userinfo.getString("intro");
			String phone = userinfo.getString("userphone");
			int relation = 3;
			if (description.has("relation")) {
				relation = description.getInt("relation");
			}

			contactinfo contact = new contactinfo();
			contact.email = email;
			contact.name = username;
			contact.headpic = avatar;
			contact.intro = intro;
			contact.mobile = phone;
			contact.relation = relation;
			contact.sid = uid;
			contact.syncState = 1;
			contact.contactType = 2;

			// The avatar is fetched asynchronously only when saveContact returned a positive row
			// id.
			long contactId = DaoManager.getContactDao()
					.saveContact(contact);
			if (contactId > 0) {
				Contact.loadAvatarAsync(contact);
			}

			Intent intent = new Intent(
					"com.obtanex.quameeting.ui.contact.relation.action");

			intent.putExtra("uid", contact.sid);
			intent.putExtra("relation", contact.relation);
			context.sendBroadcast(intent);

			// The own push id is passed as uid and the accepting user as touid. That is the
			// reverse of the record handleFriendRequest builds for incoming requests, so this
			// looks up a request sent by this user.
			InviteRecord invite = DaoManager.getMessageDao()
					.findPendingByUidAndTouid(AppContext
							.getInstance().getPushId(), uid);
			if (invite != null) {

				invite.status = 1;
				DaoManager.getMessageDao()
						.updateMessage(invite);

				NotificationInfo notificationInfo = new NotificationInfo();
				notificationInfo.type = 92;
				notificationInfo.fxId = invite.id;
				notificationInfo.linkType = 2;
				notificationInfo.avatar = invite.touidPic;
				notificationInfo.title = context
						.getString(
								R.string.notification_agree_swap_mobile_title,
								invite.touidName);
				notificationInfo.readState = 1;
				notificationInfo.time = new Date().getTime();
				// describe carries the saved contact row id as decimal text, while fxId points at
				// the invite row.
				notificationInfo.describe = "" + contactId;
				DaoManager.getNotificationDao()
						.insert(notificationInfo);
				context.sendBroadcast(new Intent(
						"broadcast_receiver_new_notification"));
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Handles AppId 16. Unlike the other friend handlers, it reads uid, phone, name, avatar and
	 * intro directly from Description rather than from a nested "userinfo". The same five values
	 * go to the user manager's data cache and to two group DAO updates, so every copy of that
	 * user's profile matches.
	 */
	private void refreshContactCache(JSONObject data) {

		JSONObject description = null;
		try {
			if (!data.isNull("Description")) {
				description = new JSONObject(data.getString("Description"));
			}

			int uid = description.getInt("uid");
			String phone = description.getString("userphone");
			String name = description.getString("username");
			String avatar = description.getString("avatar");
			String intro = description.getString("intro");

			userManager.dataManager.updateUserInfo(uid, phone, name,
					avatar, intro);
			DaoManager.getGroupDao().markUserRegistered(uid,
					phone, name, avatar, intro);
			DaoManager.getGroupDao().updateRegisteredUserPic(uid,
					phone, name, avatar, intro);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * This field initializer runs while the object is being constructed, before the constructor
	 * body. AppContext must therefore already hold a context when a PushDispatcher is created. The
	 * image size is 69 dp converted to pixels for that context's density.
	 */
	private GroupImageLoader avatarLoader = new GroupImageLoader(AppContext
			.getInstance().getContext(), DensityUtil.dip2px(AppContext.getInstance()
					.getContext(), 69.0F), 2, R.drawable.empty_pic,
					new TopicMessageHandler(this));

	/**
	 * Handles AppId 20. Membership is rebuilt only when the topic was not created by the current
	 * user; the edituser broadcast is sent in every case. Each "touser" entry becomes a
	 * topicusercomminfo, and the new list replaces the topic's actors.
	 */
	private void handleTopicMembers(Context context, String jcontent) {
		try {
			JSONObject jdata = new JSONObject(jcontent);
			JSONArray jarray = jdata.getJSONArray("touser");
			final int tid = jdata.getInt("tid");
			topicinfo topic = userManager.topicService
					.getTopic(tid);

			if (topic.createUid != userManager.getUserId()) {
				List<topicusercomminfo> cuList = new ArrayList<topicusercomminfo>();

				List<String> avatars = new ArrayList<String>();
				List<Integer> contacts = new ArrayList<Integer>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject comm = jarray.getJSONObject(i);
					int uid = comm.getInt("uid");
					String author = comm.getString("uname");
					int sendType = comm.getInt("SendType");

					topicusercomminfo topicComm = new topicusercomminfo();
					topicComm.ltid = topic.ltid;
					topicComm.sendType = sendType;
					topicComm.uname = author;
					topicComm.uid = uid;
					cuList.add(topicComm);
					// The contacts list exists only to drop duplicates and the current user. For
					// touser uids [5, 7, 5, self], cuList gets 4 entries but avatars gets 2. A
					// null avatar keeps a slot for a uid with no stored contact.
					if (uid != userManager.getUserId()) {
						if (!contacts.contains(uid)) {
							contacts.add(uid);
							contactinfo contact = userManager.contactManager
									.getContact(topicComm.uid);
							if (contact != null) {
								avatars.add(contact.headpic);
							} else {
								avatars.add(null);
							}
						}
					}
				}
				// The group image is keyed by ltid; its result comes back to TopicMessageHandler
				// through avatarLoader.
				avatarLoader.generateGroupImage((int) topic.ltid, avatars);
				userManager.replaceTopicActors((int) topic.ltid, cuList);
			}

			Intent intent = new Intent(
					"com.obtanex.quameeting.ui.group.chatroom.edituser.action");
			intent.putExtra("ltid", topic.ltid);

			AppContext.getInstance().getContext().sendBroadcast(intent);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Handles AppId 14. A null Description does nothing. The status is written through the
	 * application's user manager, then the topic is reloaded by tid to get the ltid carried by
	 * broadcast 61458. Any failure is logged with the tag "topic_state", the exception message and
	 * the raw push item.
	 */
	private void handleTopicStatus(JSONObject data) {

		JSONObject description = null;
		try {
			if (!data.isNull("Description")) {
				description = new JSONObject(data.getString("Description"));
			}

			if (description != null) {

				JSONObject content = description.getJSONObject("content");
				int topicId = content.getInt("tid");

				int status = content.getInt("status");

				LingxiApplication.getInstance().getUserManager()
						.topicService.updateTopicStatus(topicId, status);

				Intent intent = new Intent();
				intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
				intent.putExtra("id", 61458);

				topicinfo topic = DaoManager.getTopicDao()
						.getTopicById(topicId);

				intent.putExtra("ltid", topic.ltid);

				LingxiApplication.getInstance().sendBroadcast(intent);

			}
		} catch (Exception ex) {
			ex.printStackTrace();

			ExceptionLogger.writeLog("topic_state", ex.getMessage() + "\n\n"
					+ data.toString());
		}
	}

	/**
	 * Handles AppId 9, an incoming friend request. The InviteRecord runs from the sender (uid) to
	 * this user (touid is the push id), with this user's name and avatar taken from the preference
	 * store.
	 */
	private void handleFriendRequest(Context context, String content) {
		try {

			JSONObject description = new JSONObject(content);
			JSONObject userinfo = description.getJSONObject("userinfo");
			int uid = userinfo.getInt("uid");
			String email = userinfo.getString("email");
			String username = userinfo.getString("username");
			String avatar = userinfo.getString("avatar");
			String intro = userinfo.getString("intro");
			String phone = userinfo.getString("userphone");

			InviteRecord invite = new InviteRecord();
			invite.touid = AppContext
					.getInstance().getPushId();

			invite.touidName = DaoManager.getPreferenceStore()
					.getString("username");

			invite.touidPic = DaoManager.getPreferenceStore()
					.getString("avatarurl");

			invite.uid = uid;
			invite.name = username;
			invite.pic = avatar;
			invite.time = new Date();
			if (description.has("content")) {
				invite.content = description.getString("content");
			}
			if (description.has("relation")) {
				invite.relation = description.getInt("relation");
			}
			InviteRecord inviteRecord = DaoManager.getMessageDao()
					.findByUidAndTouid(invite.uid, invite.touid);

			// A new invite is stored only when none exists for this pair, or the last one has
			// status 2, or it has status 1 with relation 2. For example, an existing record with
			// status 1 and relation 3 makes the push a no-op, so repeated requests produce no new
			// notification or prompt.
			if (inviteRecord == null
					|| inviteRecord.status == 2
					|| (inviteRecord.status == 1 && inviteRecord.relation == 2)) {

				long id = DaoManager.getMessageDao()
						.insertMessage(invite);

				NotificationInfo notificationInfo = new NotificationInfo();
				notificationInfo.type = 91;
				notificationInfo.fxId = id;
				notificationInfo.linkType = 1;
				notificationInfo.avatar = avatar;
				notificationInfo.title = context.getString(
						R.string.notification_add_friend_title, username);
				notificationInfo.readState = 1;
				// The notification message is left unset when the request carried no text.
				if (CommonUtils.isNotEmpty(invite.content)) {
					notificationInfo.message = invite.content;
				}
				notificationInfo.time = invite.time.getTime();
				notificationInfo.describe = "" + invite.uid;
				DaoManager.getNotificationDao()
						.insert(notificationInfo);
				context.sendBroadcast(new Intent(
						"broadcast_receiver_new_notification"));

				// Both intents carry the raw request JSON. The first is attached to the tray
				// notification. The second opens ContactRequestPrompt at once.
				// FLAG_ACTIVITY_NEW_TASK is required because Android rejects starting an activity
				// from a non-Activity context without it.
				Intent _int = new Intent(
						"com.obtanex.ui.popup.ContactRequestPrompt");
				_int.addCategory(Intent.CATEGORY_DEFAULT);
				_int.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_int.putExtra("json", content);
				NotificationHelper.showNotification(context, 2, null,
						notificationInfo.title, _int);

				Intent request_intent = new Intent();

				request_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				request_intent.setClass(context, ContactRequestPrompt.class);
				request_intent.putExtra("json", content);
				context.startActivity(request_intent);

			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Handles AppId 10 in two modes. If "friend_remind" is present, only a reminder notification
	 * is added, and only when the value is 1 and no type 100 notification exists yet for that uid;
	 * no contact is saved. Without it, the flow matches handleFriendAgree, but the broadcast also
	 * carries the phone and the title uses the invite-reply string.
	 */
	private void handleFriendInvite(Context context, String content) {

		try {

			JSONObject description = new JSONObject(content);
			JSONObject userinfo = description.getJSONObject("userinfo");
			int uid = userinfo.getInt("uid");
			String email = userinfo.getString("email");
			String username = userinfo.getString("username");
			String avatar = userinfo.getString("avatar");
			String intro = userinfo.getString("intro");
			String phone = userinfo.getString("userphone");

			int relation = 3;

			if (description.has("relation")) {
				relation = description.getInt("relation");
			}

			if (description.has("friend_remind")) {

				if (description.getInt("friend_remind") == 1
						&& DaoManager.getNotificationDao()
								.findByTypeAndFxId(
										100,
										uid) == null) {

					NotificationInfo notificationInfo = new NotificationInfo();
					notificationInfo.type = 100;
					notificationInfo.fxId = uid;
					notificationInfo.avatar = avatar;
					notificationInfo
							.title = context
							.getString(
									R.string.notification_friend_remind_title,
									username);
					notificationInfo.readState = 1;
					notificationInfo.time = new Date().getTime();
					notificationInfo.describe = "" + uid;
					DaoManager.getNotificationDao()
							.insert(notificationInfo);
					context.sendBroadcast(new Intent(
							"broadcast_receiver_new_notification"));
				}

			} else {

				contactinfo contact = new contactinfo();
				contact.email = email;
				contact.name = username;
				contact.headpic = avatar;
				contact.intro = intro;
				contact.mobile = phone;
				contact.relation = relation;
				contact.sid = uid;
				contact.syncState = 1;
				contact.contactType = 2;

				long contactId = DaoManager.getContactDao()
						.saveContact(contact);
				if (contactId > 0) {
					Contact.loadAvatarAsync(contact);
				}
				Intent intent = new Intent(
						"com.obtanex.quameeting.ui.contact.relation.action");
				intent.putExtra("uid", contact.sid);
				intent.putExtra("phone", phone);
				intent.putExtra("relation", contact.relation);
				context.sendBroadcast(intent);

				InviteRecord invite = DaoManager.getMessageDao()
						.findPendingByUidAndTouid(AppContext
								.getInstance().getPushId(), uid);
				if (invite != null) {
					invite.status = 1;
					DaoManager.getMessageDao()
							.updateMessage(invite);

					NotificationInfo notificationInfo = new NotificationInfo();
					notificationInfo.type = 92;
					notificationInfo.fxId = invite.id;
					notificationInfo.linkType = 2;
					notificationInfo.avatar = invite.touidPic;
					notificationInfo.title = context
							.getString(
									R.string.notification_agree_invite_reply_title,
									invite.touidName);
					notificationInfo.readState = 1;
					notificationInfo.time = new Date().getTime();
					notificationInfo.describe = "" + contactId;
					DaoManager.getNotificationDao()
							.insert(notificationInfo);
					context.sendBroadcast(new Intent(
							"broadcast_receiver_new_notification"));
				}
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Handles AppId 22, a batch in which "userinfo" is an array. Each entry must carry "relation",
	 * since getInt here has no default of 3 as the single-user handlers do. The per-entry try
	 * means a malformed entry skips only itself.
	 */
	private void handleFriendList(Context context, String content) {
		try {

			JSONObject description = new JSONObject(content);
			JSONArray array = description.getJSONArray("userinfo");

			int remind = 0;

			if (description.has("friend_remind")) {
				remind = description.getInt("friend_remind");
			}

			if (array != null && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {
					try {

						JSONObject user = array.getJSONObject(i);

						contactinfo contact = new contactinfo();
						contact.email = user.getString("email");
						contact.name = user.getString("username");
						contact.headpic = user.getString("avatar");
						contact.intro = user.getString("intro");
						contact.mobile = user.getString("userphone");
						contact.relation = user.getInt("relation");
						contact.sid = user.getInt("uid");
						contact.syncState = 1;
						contact.contactType = 2;

						DaoManager.getContactDao()
								.saveContact(contact);

						// Reminders are deduplicated per uid by type 100, so a user sent in
						// several batches gets one reminder notification.
						if (remind == 1) {
							if (DaoManager.getNotificationDao()
									.findByTypeAndFxId(100,
											contact.sid) == null) {

								NotificationInfo notificationInfo = new NotificationInfo();
								notificationInfo.type = 100;
								notificationInfo.fxId = contact.sid;
								notificationInfo.avatar = contact.headpic;
								notificationInfo
										.title = context
										.getString(
												R.string.notification_friend_remind_title,
												contact.name);
								notificationInfo.readState = 1;
								notificationInfo.time = new Date().getTime();
								notificationInfo.describe = "" + contact.sid;
								DaoManager.getNotificationDao()
										.insert(notificationInfo);
								context.sendBroadcast(new Intent(
										"broadcast_receiver_new_notification"));
							}
						}

					} catch (Exception eex) {
						eex.printStackTrace();
					}
				}
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The response body arrives in data.errorMessage. The return value is -1 when "st" is not 1,
	 * the array is empty or no item has "id"; otherwise it is the largest "id", e.g. ids 12, 40,
	 * 33 give 40. Parsing the body, "rt", an element or its "id" happens outside the per-item try,
	 * so those failures throw JSONException to the caller.
	 */
	public int dispatchPushResult(Context context, Intent intent,
			HttpResult data) throws JSONException {
		int notifyid = -1;
		JSONObject maindata = new JSONObject(data.errorMessage);

		int st = maindata.getInt("st");

		if (st == 1) {
			JSONArray ff = maindata.getJSONArray("rt");

			for (int i = 0; i < ff.length(); i++) {
				JSONObject appInfo = ff.getJSONObject(i);

				// The id is recorded before the item is handled, so an item whose handling fails
				// still counts toward the returned maximum.
				if (appInfo.has("id")) {
					int tid = appInfo.getInt("id");
					if (tid > notifyid)
						notifyid = tid;
				}

				try {

					int appid = appInfo.getInt("AppId");
					// The first switch has no default, so for an AppId outside 1 to 6, actionText
					// keeps the label set by an earlier item.
					lastPushType = 0;
					switch (appid) {
					case 1:
						actionText = "更新头像";
						break;
					case 2:
						actionText = "更新签名";
						break;
					case 3:
						actionText = "发表主题";
						break;
					case 4:
						actionText = "回复了我的主题";
						break;
					case 5:
						actionText = "主题有回复";
						break;
					case 6:
						actionText = "新用户注册";
						break;
					}
					Logger.info("appid", appid + "");
					// AppIds not listed fall through with no effect. AppId 50 only logs the whole
					// response body.
					switch (appid) {
					case 2:
					case 1:
					case 6:
						notifyContactUpdate(context, appid, appInfo,
								new JSONObject(appInfo
										.getString("Description")));
						break;
					case 3:
					case 4:
					case 5:
						dynamicHandler.dispatch(context, intent, appid,
								appInfo);
						break;
					// AppId 7 updates the friend relation of a contact already stored under that
					// UID; unknown UIDs are ignored.
					case 7:
						JSONObject uinfo = new JSONObject(appInfo
								.getString("Description")).getJSONObject(
								"uinfo");
						int uid = uinfo.getInt("UID");
						int relation = uinfo.getInt("isFriend");
						contactinfo contact = DaoManager.getContactDao()
								.getContactBySid(uid);
						if (contact != null) {
							contact.relation = relation;
							contact.syncState = 1;
							contact.lastUpdate = new Date();
							DaoManager.getContactDao()
									.updateContact(contact);

							Intent intent1 = new Intent();
							intent1.setAction("com.obtanex.quameeting.corporation.broadcast.net");
							intent1.putExtra("id", 61446);
							intent1.putExtra("userid", contact.sid);
							intent1.putExtra("dynamictype", appid);
							context.sendBroadcast(intent1);
						}
						break;
					case 8:
						groupHandler.doCommand(context,
								intent, appid, appInfo);

						break;
					// AppId 100 broadcasts a logout carrying the current user's id.
					case 100:
						Intent intent1 = new Intent(
								"com.obtanex.quameeting.logout");
						intent1.putExtra("uid", userManager
								.getUserId());
						context.sendBroadcast(intent1);
						break;
					case 80:
						Logger.info("80", appInfo.getString("Description"));
						puzzleHandler.handleForumEvent(context,
								appInfo.getString("Description"));
						break;
					case 9:
						handleFriendRequest(context,
								appInfo.getString("Description"));
						break;
					case 10:
						handleFriendInvite(context,
								appInfo.getString("Description"));
						break;
					case 50:
						Logger.info("50", data.errorMessage);
						break;
					case 31:
						shareHandler.handleCompanyEvent(context,
								appInfo.getString("Description"));
						break;
					case 14:
						handleTopicStatus(appInfo);
						break;
					case 20:
						handleTopicMembers(context,
								appInfo.getString("Description"));
						break;
					case 21:
						handleTopicRemoved(context,
								appInfo.getString("Description"));
						break;

					case 15:
						handleFriendAgree(context, appInfo);
						break;
					case 22:
						handleFriendList(context,
								appInfo.getString("Description"));
						break;
					// An item whose content has a positive meetplaceID goes to the meeting handler
					// along with the raw item. A missing or zero meetplaceID sends the parsed
					// description to the chat handler instead.
					case 30:
						JSONObject description = new JSONObject(
								appInfo.getString("Description"));
						JSONObject content = description
								.getJSONObject("content");
						if (content.has("meetplaceID")
								&& content.getInt("meetplaceID") > 0) {
							meetingHandler.dispatchCommand(context, appInfo, appid,
									description);
						} else {
							chatHandler.handleCommand(context,
									intent, appid, description);
						}
						break;
					case 16:
						refreshContactCache(appInfo);
						break;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}

		return notifyid;
	}
}
