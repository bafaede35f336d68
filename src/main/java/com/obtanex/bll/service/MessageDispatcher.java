/*
 * Turns pushed topic messages in JSON form into local topic rows, unread counters, notification
 * rows, broadcasts and system notifications. dispatch picks the handler from topicflag: 3 goes to
 * handleTopicMessage for a new main topic, and 4 or 5 go to handleTopicEvent for a reply.
 * handleTopicEvent passes ttype 30 on to handleFeedMessage, which stores meeting messages, and
 * ttype 20 on to handleChatRoomMessage. The first dispatch call sets appContext and imageLoader,
 * which several handlers use later, so those handlers depend on dispatch having run. Both topic
 * handlers write the raw payload to an ExceptionLogger log named "topic_"+id before they start and
 * delete it when they finish or find a duplicate.
 */
package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.dao.MeetingDao;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.PublicAccount;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ExceptionLogger;
import com.obtanex.util.GroupImageLoader;
import com.obtanex.util.Logger;
import com.obtanex.util.NotificationHelper;
import com.obtanex.util.SMS;
import com.obtanex.util.StorageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispatcher {

	private Application application = null;
	private DaoManager dbManager = null;
	/**
	 * Source of the data, group, contact, company and topic managers, and of the current user id
	 * that decides whose avatars and SMS recipients are left out.
	 */
	UserManager serviceHub = null;
	private NetMessageDispatcher dispatcher = null;
	/**
	 * Null until the first dispatch call, which sets it once and never replaces it.
	 * handleTopicMessage, handleFeedMessage and handleChatRoomMessage send their broadcasts and
	 * provider inserts through this context.
	 */
	Context appContext;

	/**
	 * Created together with appContext in dispatch; generateGroupImage is called on it only for
	 * group-style topics.
	 */
	GroupImageLoader imageLoader = null;

	/**
	 * Bound to this dispatcher and given to the GroupImageLoader, so results from image generation
	 * come back through this handler.
	 */
	private Handler uiHandler = new PuzzleMessageHandler(this);

	/**
	 * Only stores the collaborators; the context-dependent fields stay null until dispatch is
	 * called.
	 */
	public MessageDispatcher(Application application, DaoManager dbManager,
			UserManager serviceHub, NetMessageDispatcher dispatcher) {
		this.application = application;
		this.dbManager = dbManager;
		this.serviceHub = serviceHub;
		this.dispatcher = dispatcher;
	}

	// 类型ID
	private int resolveTypeId(int type, String extInfo) {
		// Maps a ttype and its extinfo to a company id. Type 2 reads extinfo as the id, types 3
		// and 4 take the compId of the user named by extinfo, and types 5, 6 and 20 take the
		// compId of that group. Any other type, a non-numeric extinfo or a failed lookup gives 0.
		// For example, type 5 with extinfo "12" returns group 12's compId, or 0 if that group is
		// unknown. Callers treat a value above 0 as "linked to a company".
		int typeId = 0;

		switch (type) {
		case 2: {
			try {
				// A non-numeric extinfo is ignored here and the result stays 0.
				typeId = Integer.parseInt(extInfo);
			} catch (Exception ex) {
			}
			break;
		}
		case 3:
		case 4: {
			UserInfo user = null;
			// isInteger is checked first so that parseInt cannot throw for this type.
			if (CommonUtils.isInteger(extInfo)) {
				user = serviceHub.dataManager.getUserInfo(Integer
						.parseInt(extInfo));
			}
			if (user != null) {
				typeId = user.compId;
			}
			break;
		}
		case 5:
		case 6:
		case 20: {
			AdGroup group = null;
			if (CommonUtils.isInteger(extInfo)) {
				group = serviceHub.groupManager
						.findGroupInfo(Integer.parseInt(extInfo));
			}
			if (group != null) {
				typeId = group.compId;
			}
			break;
		}
		}
		return typeId;
	}

	// 处理公共对话
	private synchronized void handleTopicMessage(int topicflag,
			JSONObject jsonobj) {
		// Handles topicflag 3, a new main topic described by the nested tinfo object. It stores
		// the topic and one participant row per unique recipient, raises the unread counter that
		// matches the ttype, broadcasts, shows a notification and pushes status 3 back. Any
		// exception ends in the catch with code "3". Database writes made before the failure stay
		// in place, and the raw log is not deleted.
		try {
			// "Description" holds a JSON string inside the outer object, so it has to be parsed a
			// second time.
			JSONObject description = new JSONObject(
					jsonobj.getString("Description"));

			JSONObject tinfo = description.getJSONObject("tinfo");
			int fetchid = tinfo.getInt("ID");
			// The raw payload is kept only when storage allows it. The normal end and the
			// duplicate return remove it again.
			if (StorageUtils.hasEnoughSpace()) {
				ExceptionLogger.appendLog("topic_" + fetchid,
						jsonobj.toString());
			}

			// 信息类型
			int ttype = 0;
			// ttype and extinfo may be missing; they default to 0 and "", and resolveTypeId maps
			// these to company 0.
			if (tinfo.has("ttype")) {
				ttype = tinfo.getInt("ttype");
			}
			// 扩展信息
			String extinfo = "";
			if (tinfo.has("extinfo")) {
				extinfo = tinfo.getString("extinfo");
			}

			// 根据fromuserid关联联系人表
			int fromuserid = jsonobj.getInt("FromId");
			int myuserid = jsonobj.getInt("ToId");
			String fromuname = jsonobj.getString("FromUserName");
			String fromheadimg = jsonobj.getString("FromUserAvatar");

			// The value is not kept, but getInt still requires the key: a missing CreateId throws
			// and sends the whole message to the catch.
			tinfo.getInt("CreateId");
			String mailcontent = tinfo.getString("content");
			String fettopic = tinfo.getString("Topic");
			int SendType = tinfo.getInt("SendType");
			int lid = tinfo.getInt("lid");
			int second = 0;
			if (tinfo.has("second")) {
				second = tinfo.getInt("second");
			}
			int recordType = tinfo.getInt("recordtype");

			// A missing or unparsable JDate leaves createTime null, so the stored postTime is null
			// too.
			Date createTime = null;
			try {
				createTime = CommonUtils.parseDate(tinfo.getString("JDate"));
			} catch (Exception ex) {

			}

			// Builds the mention caption and the comma-separated recipient ids from touser,
			// skipping repeated UIDs so that the first entry wins. For example, entries with UIDs
			// 7 A, 9 B and 7 A give "@A @B", "7,9" and a count of 2.
			StringBuilder sbCaption = new StringBuilder();
			StringBuilder sbRecipients = new StringBuilder();
			int totalCount = 0;

			JSONArray touser = tinfo.getJSONArray("touser");
			if (touser != null && touser.length() > 0) {
				List<Integer> uniqueUsers = new ArrayList<Integer>(
						touser.length());

				for (int i = 0; i < touser.length(); i++) {
					int uid = touser.getJSONObject(i).getInt("UID");
					if (uniqueUsers.contains(uid) == false) {
						uniqueUsers.add(uid);

						String caption = "@"
								+ touser.getJSONObject(i).getString("UName")
								+ " ";
						sbCaption.append(caption);
						String recip = uid + ",";
						sbRecipients.append(recip);
						totalCount++;
					}
				}

				// Drops the trailing space and the trailing comma left by the loop; the length
				// checks keep an empty builder from throwing.
				if (sbCaption.length() > 0) {
					sbCaption.deleteCharAt(sbCaption.length() - 1);
				}

				if (sbRecipients.length() > 0) {
					sbRecipients.deleteCharAt(sbRecipients.length() - 1);
				}
			}

			// The duplicate check runs only after parsing has succeeded. A topic that already has
			// this server id is skipped, and its log is cleared because it needs no retry.
			if (dbManager.getTopicDao().getTopicBySid(fetchid) != null) {
				ExceptionLogger.deleteLog("topic_" + fetchid);
				return;
			}

			// pid and tid are 0 because this row is itself a main topic. lastUpdate is the local
			// processing time, not the server time.
			topicinfo topic = new topicinfo();
			topic.joinUser = sbCaption.toString();
			topic.joinUserIds = sbRecipients.toString();
			topic.joinUserCount = totalCount;
			topic.commType = SendType;
			topic.createUid = fromuserid;
			topic.createUser = fromuname;
			topic.isRead = 0;
			topic.message = mailcontent;
			topic.newReCount = 0;
			topic.picUrl = fromheadimg;
			topic.pid = 0;
			topic.recordType = recordType;
			topic.reCount = 0;
			topic.second = second;
			topic.sid = fetchid;
			topic.tid = 0;
			topic.title = fettopic;
			topic.toUid = myuserid;
			topic.postTime = createTime;
			topic.lastUpdate = new Date();
			topic.slid = lid;
			topic.type = ttype;
			topic.compId = resolveTypeId(ttype, extinfo);
			topic.ext = extinfo;
			// For ttypes 3 and 4, the creator name shown is that of the user named by extinfo, not
			// the sender's own name.
			if ((ttype == 3 || ttype == 4)
					&& CommonUtils.isInteger(topic.ext)) {
				UserInfo user = serviceHub.dataManager.getUserInfo(Integer
						.parseInt(topic.ext));
				if (user != null) {
					topic.createUser = user.userName;
				}
			}

			// ttypes 1, 4, 6 and 20 count as group-style (flag 1). The same set later sets qunhua
			// to "1" and notifyType to 2, and flag 1 triggers the group image and the type 95
			// notification row.
			topic.flag = 0;
			switch (ttype) {
			case 1:
			case 4:
			case 6:
			case 20:
				topic.flag = 1;
				break;
			}

			// For ttype 1, the local contact's name replaces the name from the server when that
			// contact is known.
			if (ttype == 1) {
				contactinfo contact = serviceHub.contactManager
						.getContactDetail(topic.createUid);
				if (contact != null) {
					topic.createUser = contact.name;
				}
			}

			// This local row id, not the server id, is what the participant rows, company
			// lastMsgId, broadcasts and notifications refer to.
			long primaryKey = dbManager.getTopicDao().insertTopic(topic);
			Logger.info("doTopic",
					"doMainTopic1___createMainTopic===TID:" + 0);

			// The company link is recorded only when resolveTypeId found a company.
			if (topic.compId > 0) {
				serviceHub.topicService.setTopicCompany((int) primaryKey,
						topic.compId);
			}

			// A second pass over touser with the same rule of skipping repeated UIDs. It stores
			// one participant row per user against the new row id and collects the avatars of
			// everyone except the current user for the group image. The creator's row takes
			// topic.createUser so that its name matches any override above.
			List<String> imageUrlList = new ArrayList<String>();
			if (touser != null && touser.length() > 0) {
				List<Integer> uniqueUsers = new ArrayList<Integer>(
						touser.length());

				for (int i = 0; i < touser.length(); i++) {
					int uid = touser.getJSONObject(i).getInt("UID");
					if (uniqueUsers.contains(uid) == false) {
						uniqueUsers.add(uid);

						String headimg = touser.getJSONObject(i).getString(
								"Url");
						String uname = touser.getJSONObject(i).getString(
								"ToUname");
						int sendType = touser.getJSONObject(i).getInt(
								"SendType");

						topicusercomminfo topicuser = new topicusercomminfo();
						topicuser.topicId = primaryKey;
						topicuser.commType = sendType;
						topicuser.uname = uname;
						topicuser.uid = uid;
						topicuser.avatarUrl = headimg;
						if (topicuser.uid == topic.createUid) {
							topicuser.uname = topic.createUser;
						}
						if (uid != serviceHub.getUserId()) {
							imageUrlList.add(headimg);
						}

						dbManager.getTopicDao().insertTopicUserComm(topicuser);
					}
				}
			}

			// Display name for the notification. It starts as the creator name and may be replaced
			// by a more local name in the ttype switch below.
			String fname = topic.createUser;

			String qunhua = "0";
			int notifyType = 1;

			// Raises the unread counter that belongs to each kind of conversation; ttypes not
			// listed keep fname, qunhua "0" and notifyType 1.
			switch (ttype) {
			case 0:
				// ttype 0 is a direct chat: the sender's contact row gets one more new topic and a
				// fresh lastUpdate, and the contact name becomes the display name.
				contactinfo contact = dbManager.getContactDao().getContactBySid(
						fromuserid);
				if (contact != null) {
					contact.newTopicCount++;
					contact.lastUpdate = new Date();
					dbManager.getContactDao().updateContact(contact);
					fname = contact.name;
				}
				break;

			case 1:
			case 4:
			case 6:
			case 20: {
				notifyType = 2;
				qunhua = "1";
				break;
			}

			case 2:
				// ttype 2: the public account record for the sender decides which company's
				// lastMsgId points at the new row. The broadcast is sent even when no record is
				// found.
				PublicAccount contactRecord = null;
				serviceHub.dataManager.getContactRecord(fromuserid);
				contactRecord = serviceHub.dataManager
						.getContactRecord(fromuserid);
				if (contactRecord != null) {
					CompanyInfo comp = dbManager.getCompanyGroupDao().findCompanyById(
							contactRecord.compId);
					comp.lastMsgId = (int) primaryKey;
					dbManager.getCompanyGroupDao().updateCompany(comp);
					fname = contactRecord.name;
				}
				Intent counchIntent = new Intent(
						"com.obtanex.quameeting.ui.publicaccount.topic.action")
						.putExtra("comp_id", topic.compId);
				appContext.sendBroadcast(counchIntent);

				break;
			case 3:
				// ttype 3: sourceFlag 1 means the recipient is one of the listed manager ids, and
				// 2 means the sender is a public account of the topic's company; manager ids are
				// checked first. The flag decides which RoleAccountUser gets newMsg+1 and where
				// the display name comes from. For example, when myuserid is a manager id, the
				// record for the pair (myuserid, fromuserid) is used.
				List<Integer> roleAccounts = serviceHub.dataManager
						.listManagerIds();
				List<Integer> publicAccounts = serviceHub.dataManager
						.getPublicAccountIds(topic.compId);
				int sourceFlag = 0;
				if (roleAccounts != null && roleAccounts.contains(myuserid)) {
					sourceFlag = 1;
				} else if (publicAccounts != null
						&& publicAccounts.contains(fromuserid)) {
					sourceFlag = 2;
				}

				RoleAccountUser roleAccountUser = null;
				if (sourceFlag == 1) {
					roleAccountUser = serviceHub.dataManager.getContactRecord(
							myuserid, fromuserid);
					fname = roleAccountUser != null ? roleAccountUser.name : fname;
				} else if (sourceFlag == 2) {
					roleAccountUser = serviceHub.dataManager.findRoleRecordByUser(fromuserid);
					UserInfo userInfo = serviceHub.dataManager
							.getUserInfo(fromuserid);
					fname = userInfo != null ? userInfo.name : fname;
				}
				if (roleAccountUser != null) {
					roleAccountUser.newMsg++;
					serviceHub.dataManager.updateRoleRecord(roleAccountUser);
				}

				// The company's lastMsgId is updated only when the topic has a company and the
				// manager knows it.
				if (topic.compId > 0) {
					CompanyInfo company = serviceHub.companyManager
							.getCompany(topic.compId);
					if (company != null) {
						company.lastMsgId = (int) primaryKey;
						serviceHub.companyManager.updateCompany(company);
					}
				}

				// Tells the role account screens which company (comp_id) and which recipient id
				// (license_id) have a new topic.
				Intent roleAccountIntent = new Intent();
				roleAccountIntent
						.setAction("com.obtanex.quameeting.ui.group.roleaccount.topic.action");
				roleAccountIntent.putExtra("comp_id", topic.compId);
				roleAccountIntent.putExtra("license_id", myuserid);
				appContext.sendBroadcast(roleAccountIntent);
				break;

			case 5:
				// ttype 5: the sender's membership row in the group named by extinfo gets
				// newMsg+1, and the owning company of that group records this row as its latest
				// message.
				AdGroupUser group = null;
				if (CommonUtils.isInteger(topic.ext)) {
					group = dbManager.getGroupDao().findMember(
							Integer.parseInt(topic.ext), fromuserid);
				}
				if (group != null) {
					group.newMsg++;
					dbManager.getGroupDao().updateMember(group);

					AdGroup groupInfo = dbManager.getGroupDao().getAdGroup(
							group.groupId);
					CompanyInfo comp = dbManager.getCompanyGroupDao().findCompanyById(
							groupInfo.compId);
					comp.lastMsgId = (int) primaryKey;
					dbManager.getCompanyGroupDao().updateCompany(comp);
					fname = group.name;
				}
				break;
			}

			// General broadcast carrying the creator, the topicflag as dynamictype, the qunhua
			// marker and the new local row id.
			Intent intent = new Intent();
			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61446);
			intent.putExtra("userid", topic.createUid);
			intent.putExtra("dynamictype", topicflag);
			intent.putExtra("qunhua", qunhua);
			intent.putExtra("topicid", (int) primaryKey);
			appContext.sendBroadcast(intent);

			// imageLoader exists only after dispatch has run; the image is keyed by the new row id
			// and built from the avatars collected above.
			if (topic.flag == 1) {
				imageLoader.generateGroupImage((int) primaryKey, imageUrlList);
			}

			// 通知消息
			String notice = fname + ":" + mailcontent;

			// recordTypes 1, 2 and 9 replace the content with a fixed media label; any other value
			// keeps the text content.
			if (recordType == 1) {
				notice = fname + ":[录音]";
			} else if (recordType == 2) {
				notice = fname + ":[图片]";
			} else if (recordType == 9) {
				notice = fname + ":[文件]";
			}
			// Tapping the notification is routed by notifyType (1 for direct, 2 for group-style),
			// the local row id and the ttype.
			NotificationHelper
					.showMessageNotification(
							appContext,
							R.drawable.logo_linphone_57x57,
							notice,
							"一刻会议通知",
							notice,
							"com.obtanex.ui.NotifyActivity",
							notifyType,
							primaryKey, topic.type);

			// Status 3 is reported for the server id. The call goes through the application
			// singleton's UserManager, not through serviceHub.
			LingxiApplication.getInstance().getUserManager().topicService
					.pushTopicStatus(3, fetchid, topic.createUid);

			// Group-style topic: a type 95 notification row keyed by the local row id is inserted
			// only if none exists yet. Because this row is new, its count starts at 1.
			if (topic.flag == 1) {
				topicinfo topicinfo = dbManager.getTopicDao().getTopicById(
						primaryKey);
				// 插入群聊通知
				if (dbManager.getNotificationDao().findByTypeAndFxId(
						95, topicinfo.id) == null) {
					NotificationInfo info = new NotificationInfo();
					info.type = 95;
					info.fxId = topicinfo.id;
					CompanyInfo company = dbManager.getCompanyGroupDao()
							.findCompanyById(topicinfo.compId);
					if (company != null) {
						info.logo = company.compIcon;
					}

					info.title = topicinfo.title;
					info.newMessageNumber = 1;
					info.time = topicinfo.lastUpdate.getTime();
					info.message = fname + ":" + topicinfo.message;

					switch (topicinfo.recordType) {
					case 1:
						info.message = fname + ":语音";
						break;
					case 2:
						info.message = fname + ":图片";
						break;
					case 9:
						info.message = fname + ":文件";
						break;
					}

					// describe holds only the company id as text, for example "0" when the topic
					// has no company.
					info.describe = "" + topicinfo.compId;
					dbManager.getNotificationDao().insert(info);
					AppContext
							.getInstance()
							.getContext()
							.sendBroadcast(
									new Intent(
											"broadcast_receiver_new_notification"));
				}
			} else if (ttype == 0) {
				// 聊天通知
				topicinfo topicinfo = dbManager.getTopicDao().getTopicById(
						primaryKey);
				// Direct chat: there is one type 98 row per sender uid. It is created with this
				// message or, if it exists, updated, so repeated messages from one contact collect
				// in a single entry.
				NotificationInfo info = dbManager.getNotificationDao()
						.findByTypeAndFxId(98, topicinfo.createUid);
				if (info == null) {
					info = new NotificationInfo();
					info.type = 98;
					info.fxId = topicinfo.createUid;
					info.avatar = topicinfo.picUrl;
					CompanyInfo company = dbManager.getCompanyGroupDao()
							.findCompanyById(topic.compId);
					int comp_id = 0;
					if (company != null) {
						info.logo = company.compIcon;
						comp_id = company.compId;
					}

					info.title = fname;
					// Starts at 1 for an unread row plus any replies counted on it. A row inserted
					// above has isRead 0 and newReCount 0, so the count is 1.
					info.newMessageNumber = topicinfo.isRead == 0 ? 1 : 0;
					if (topicinfo.newReCount > 0) {
						info.newMessageNumber = info.newMessageNumber + topicinfo.newReCount;
					}

					info.time = topicinfo.lastUpdate.getTime();
					info.message = topicinfo.message;
					switch (topicinfo.recordType) {
					case 1:
						info.message = "语音";
						break;
					case 2:
						info.message = "图片";
						break;
					case 9:
						info.message = "文件";
						break;
					}
					// describe is "ttype,companyId"; for example "0,0" when the topic has no known
					// company.
					info.describe = topic.type + "," + comp_id;
					dbManager.getNotificationDao().insert(info);
				} else {
					// Refreshes the logo from the current company, or clears it to "" when none is
					// found, so an old logo does not remain.
					CompanyInfo companyInfo = dbManager.getCompanyGroupDao()
							.findCompanyById(topic.compId);
					int comp_id = 0;
					if (companyInfo != null) {
						info.logo = companyInfo.compIcon;
						comp_id = companyInfo.compId;
					} else {
						info.logo = "";
					}
					info.newMessageNumber++;
					info.time = topicinfo.lastUpdate.getTime();
					info.message = topicinfo.message;
					switch (topicinfo.recordType) {
					case 1:
						info.message = "语音";
						break;
					case 2:
						info.message = "图片";
						break;
					case 9:
						info.message = "文件";
						break;
					}
					info.describe = topic.type + "," + comp_id;
					// save with false writes back the existing row instead of inserting a new one.
					dbManager.getNotificationDao().save(info, false);
				}
				AppContext
						.getInstance()
						.getContext()
						.sendBroadcast(
								new Intent(
										"broadcast_receiver_new_notification"));
			}

			// Only reached when every step above succeeded; any exception leaves the raw log in
			// place.
			ExceptionLogger.deleteLog("topic_" + fetchid);
		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionLogger.logException("3", ex);
		}
	}

	private synchronized void handleTopicEvent(Context context, int topicflag,
			JSONObject jsonobj) {
		// Handles topicflags 4 and 5, a reply whose own fields sit at the top level of Description
		// while tinfo describes the parent topic. It finds or creates the parent, stores the reply
		// linked to it, raises counters and upserts notifications. When the current user created
		// the parent, it also texts participants with commType 1. Exceptions are logged with code
		// "4".
		try {
			JSONObject description = new JSONObject(
					jsonobj.getString("Description"));

			// The log key and duplicate check use the reply's own id, not tinfo.ID as in the
			// main-topic handler.
			int fetchid = description.getInt("id");
			if (StorageUtils.hasEnoughSpace()) {
				ExceptionLogger.appendLog("topic_" + fetchid,
						jsonobj.toString());
			}

			// 信息类型
			int ttype = 0;
			if (description.has("ttype")) {
				ttype = description.getInt("ttype");
			}
			// 扩展信息
			String extinfo = "";
			if (description.has("extinfo")) {
				extinfo = description.getString("extinfo");
			}
			// Meeting feed and chat room messages are handed off before any sender fields are
			// read, and their raw log is removed right away. Any failure inside those handlers is
			// handled there.
			if (ttype == 30) {
				handleFeedMessage(jsonobj);
				ExceptionLogger.deleteLog("topic_" + fetchid);
				return;
			}

			if (ttype == 20) {
				handleChatRoomMessage(jsonobj);
				ExceptionLogger.deleteLog("topic_" + fetchid);
				return;
			}

			int fromuserid = jsonobj.getInt("FromId");
			String fromuname = jsonobj.getString("FromUserName");
			String fromheadimg = jsonobj.getString("FromUserAvatar");

			int myuserid = jsonobj.getInt("ToId");
			// 判断本地是否有该联系人，如果没有接收消息则不会弹出消息框
			if (ttype == 0) {
				contactinfo contact = dbManager.getContactDao()
						.getContactBySid(fromuserid);
				if (contact == null) {
					return;
				}
			}

			String fttitle = description.getString("title");
			String content = description.getString("content");

			int recordType = description.getInt("recordtype");
			int SendType = description.getInt("SendType");
			// tid is the parent's server id. For group-style topics it selects the parent; for
			// direct chats it is replaced below.
			int tid = description.getInt("tid");
			int pid = description.getInt("pid");
			int lid = description.getInt("lid");
			int second = 0;
			if (description.has("second")) {
				second = description.getInt("second");
			}

			Date createTime = null;
			try {
				createTime = CommonUtils.parseDate(description
						.getString("time"));
			} catch (Exception ex) {
			}

			StringBuilder sbCaption = new StringBuilder();
			StringBuilder sbRecipients = new StringBuilder();
			int totalCount = 0;
			// tinfo and touser are required even for direct chats; if either is missing, the whole
			// reply goes to the catch.
			JSONObject tinfo = description.getJSONObject("tinfo");
			JSONArray touser = tinfo.getJSONArray("touser");

			if (touser != null && touser.length() > 0) {

				List<Integer> uniqueUserList = new ArrayList<Integer>(
						touser.length());

				for (int i = 0; i < touser.length(); i++) {
					int uid = touser.getJSONObject(i).getInt("UID");
					if (uniqueUserList.contains(uid) == false) {
						uniqueUserList.add(uid);

						String caption = "@"
								+ touser.getJSONObject(i).getString("UName")
								+ " ";
						sbCaption.append(caption);
						String recip = uid + ",";
						sbRecipients.append(recip);
						totalCount++;
					}
				}

				if (sbCaption.length() > 0) {
					sbCaption.deleteCharAt(sbCaption.length() - 1);
				}

				if (sbRecipients.length() > 0) {
					sbRecipients.deleteCharAt(sbRecipients.length() - 1);
				}
			}

			// 判断topicid是否存在,
			if (dbManager.getTopicDao().getTopicBySid(fetchid) != null) {
				ExceptionLogger.deleteLog("topic_" + fetchid);
				return;
			}

			if (dbManager.getTopicDao().existsTopicWithTid(0, tid)) {
				ExceptionLogger.deleteLog("topic_" + fetchid);
				return;
			}

			// Filled like a main topic, but tid, pid and ltid are replaced once the parent row is
			// known, and the row is inserted only after that.
			topicinfo topic = new topicinfo();
			topic.joinUser = sbCaption.toString();
			topic.joinUserIds = sbRecipients.toString();
			topic.joinUserCount = totalCount;
			topic.commType = SendType;
			topic.createUid = fromuserid;
			topic.createUser = fromuname;
			topic.isRead = 0;
			topic.message = content;
			topic.newReCount = 0;
			topic.picUrl = fromheadimg;
			topic.pid = pid;
			topic.recordType = recordType;
			topic.reCount = 0;
			topic.second = second;
			topic.sid = fetchid;
			topic.tid = tid;
			topic.title = fttitle;
			topic.toUid = myuserid;
			topic.postTime = createTime;
			topic.lastUpdate = new Date();
			topic.slid = lid;
			topic.type = ttype;
			topic.compId = resolveTypeId(ttype, extinfo);
			topic.ext = extinfo;
			if ((ttype == 3 || ttype == 4)
					&& CommonUtils.isInteger(topic.ext)) {
				UserInfo user = serviceHub.dataManager.getUserInfo(Integer
						.parseInt(topic.ext));
				if (user != null) {
					topic.createUser = user.userName;
				}
			}
			topic.flag = 0;
			switch (ttype) {
			case 1:
			case 4:
			case 6:
			case 20:
				topic.flag = 1;
				break;
			}
			if (ttype == 1) {
				contactinfo contact = serviceHub.contactManager
						.getContactDetail(topic.createUid);
				if (contact != null) {
					topic.createUser = contact.name;
				}
			}
			// Set only when this method creates the parent, which is the only case that builds a
			// group image.
			boolean newTopic = false;
			List<String> imageUrlList = new ArrayList<String>();

			topicinfo parentTopic;
			long primaryKey;
			// Direct chat: the parent is the existing chat topic between sender and recipient, and
			// the reply points at its sid and row id. If there is none, this message is stored as
			// a main topic with zero links and becomes its own parent.
			if (topic.flag == 0) {
				// 单聊的
				parentTopic = dbManager.getTopicDao().getChatTopic(fromuserid,
						myuserid);
				if (parentTopic != null) {
					topic.tid = parentTopic.sid;
					topic.pid = parentTopic.sid;
					topic.ltid = parentTopic.id;

					primaryKey = dbManager.getTopicDao().insertTopic(topic);
				} else {
					topic.tid = 0;
					topic.pid = 0;
					topic.ltid = 0;
					topic.isRead = 0;

					primaryKey = dbManager.getTopicDao().insertTopic(topic);
					parentTopic = dbManager.getTopicDao().getTopicById(primaryKey);
				}
			} else {
				// Group-style: the parent is looked up by server id. If it is missing, it is
				// rebuilt from tinfo with buildTopicInfo and given an empty picUrl, and its
				// participant rows are stored with the same rule of skipping repeated UIDs.
				parentTopic = dbManager.getTopicDao().getTopicBySid(tid);
				if (parentTopic == null) {
					topicinfo newParent = buildTopicInfo(jsonobj);
					newParent.picUrl = "";

					newTopic = true;
					long parentKey = dbManager.getTopicDao().insertTopic(newParent);
					if (touser != null && touser.length() > 0) {
						List<Integer> uniqueUserList = new ArrayList<Integer>(
								touser.length());

						for (int i = 0; i < touser.length(); i++) {
							int uid = touser.getJSONObject(i).getInt("UID");
							if (uniqueUserList.contains(uid) == false) {
								uniqueUserList.add(uid);
								String headimg = touser.getJSONObject(i)
										.getString("Url");
								String uname = touser.getJSONObject(i)
										.getString("ToUname");
								int sendType = touser.getJSONObject(i).getInt(
										"SendType");

								topicusercomminfo topicuser = new topicusercomminfo();
								topicuser.topicId = parentKey;
								topicuser.commType = sendType;
								topicuser.uname = uname;
								topicuser.uid = uid;
								topicuser.avatarUrl = headimg;

								dbManager.getTopicDao()
										.insertTopicUserComm(topicuser);
								if (uid != serviceHub.getUserId()) {
									imageUrlList.add(headimg);
								}
							}
						}
					}

					// Read back so that parentTopic holds the DAO's stored version, including its
					// generated id.
					parentTopic = dbManager.getTopicDao().getTopicById(
							parentKey);
				}
				// Every group-style reply raises the parent's reply counter, so a parent created
				// just above goes from 0 to 1.
				parentTopic.newReCount = parentTopic.newReCount + 1;
				dbManager.getTopicDao().updateTopic(parentTopic);

				// Links the reply to the parent by server id (tid, pid) and by local row id (ltid)
				// before it is inserted.
				topic.tid = parentTopic.sid;
				topic.pid = parentTopic.sid;
				topic.ltid = parentTopic.id;

				primaryKey = dbManager.getTopicDao().insertTopic(topic);
			}

			String fname = topic.createUser;

			String qunhua = "0";

			int notifyType = 1;

			switch (ttype) {
			// Direct chat: if the sender belongs to the company of type 1, that membership's new
			// message count is raised and its name is shown. Otherwise the contact row is raised
			// as in the main-topic handler.
			case 0: {
				CompanyInfo company = dbManager.getCompanyGroupDao()
						.findCompanyByType(1);
				CompanyMember member = null;
				if (company != null) {
					member = serviceHub.companyManager.getContact(
							company.compId, fromuserid);
				}

				if (member != null) {
					dbManager.getCompanyGroupDao().updateNewMsgCount(
							fromuserid, member.newMsgCount + 1);
					fname = member.uname;
				} else {
					contactinfo contact = dbManager.getContactDao().getContactBySid(
							fromuserid);
					if (contact != null) {
						contact.newTopicCount++;
						contact.lastUpdate = new Date();
						dbManager.getContactDao().updateContact(contact);
						fname = contact.name;
					}
				}
				break;
			}

			case 1:
			case 4:
			case 6:
			case 20:
				qunhua = "1";
				notifyType = 2;
				break;

			case 2: {
				PublicAccount contactRecord = null;
				serviceHub.dataManager.getContactRecord(fromuserid);

				contactRecord = serviceHub.dataManager
						.getContactRecord(fromuserid);
				if (contactRecord != null) {
					CompanyInfo comp = dbManager.getCompanyGroupDao().findCompanyById(
							contactRecord.compId);
					comp.lastMsgId = (int) primaryKey;
					dbManager.getCompanyGroupDao().updateCompany(comp);
					fname = contactRecord.name;
				}
				Intent counchIntent = new Intent(
						"com.obtanex.quameeting.ui.publicaccount.topic.action")
						.putExtra("comp_id", topic.compId);
				context.sendBroadcast(counchIntent);

				break;
			}

			case 3: {
				List<Integer> roleAccounts = serviceHub.dataManager
						.listManagerIds();
				List<Integer> publicAccounts = serviceHub.dataManager
						.getPublicAccountIds(topic.compId);
				int sourceFlag = 0;
				if (roleAccounts != null && roleAccounts.contains(myuserid)) {
					sourceFlag = 1;
				} else if (publicAccounts != null
						&& publicAccounts.contains(fromuserid)) {
					sourceFlag = 2;
				}

				RoleAccountUser roleAccountUser = null;
				if (sourceFlag == 1) {
					roleAccountUser = serviceHub.dataManager.getContactRecord(
							myuserid, fromuserid);
					fname = roleAccountUser != null ? roleAccountUser.name : fname;
				} else if (sourceFlag == 2) {
					roleAccountUser = serviceHub.dataManager.findRoleRecordByUser(fromuserid);
					UserInfo userInfo = serviceHub.dataManager
							.getUserInfo(fromuserid);
					fname = userInfo != null ? userInfo.name : fname;
				}
				if (roleAccountUser != null) {
					roleAccountUser.newMsg++;
					serviceHub.dataManager.updateRoleRecord(roleAccountUser);
				}

				// Here the company comes from the parent row rather than from this reply, both for
				// lastMsgId and for the broadcast's comp_id.
				if (parentTopic.compId > 0) {
					CompanyInfo company = serviceHub.companyManager
							.getCompany(parentTopic.compId);
					if (company != null) {
						company.lastMsgId = (int) primaryKey;
						serviceHub.companyManager.updateCompany(company);
					}
				}

				Intent intent = new Intent();
				intent.setAction("com.obtanex.quameeting.ui.group.roleaccount.topic.action");
				intent.putExtra("comp_id", parentTopic.compId);
				intent.putExtra("license_id", myuserid);
				context.sendBroadcast(intent);
				break;
			}

			case 5: {
				AdGroupUser group = null;
				if (CommonUtils.isInteger(topic.ext)) {
					group = dbManager.getGroupDao().findMember(
							Integer.parseInt(topic.ext), fromuserid);
				}
				if (group != null) {
					group.newMsg++;
					dbManager.getGroupDao().updateMember(group);

					AdGroup groupInfo = dbManager.getGroupDao().getAdGroup(
							group.groupId);
					CompanyInfo comp = dbManager.getCompanyGroupDao().findCompanyById(
							groupInfo.compId);
					comp.lastMsgId = (int) primaryKey;
					dbManager.getCompanyGroupDao().updateCompany(comp);
					fname = group.name;
				}
				break;
			}
			}

			// Group-style: the type 95 row is keyed by the parent's row id. A new row starts from
			// the parent's reply count, which is at least 1 after the increment above, and an
			// existing row is raised by one. The message text always comes from this reply.
			if (topic.flag == 1) {
				// 插入群聊通知
				NotificationInfo info = dbManager.getNotificationDao()
						.findByTypeAndFxId(95, parentTopic.id);
				topicinfo topicinfo = dbManager.getTopicDao().getTopicById(
						primaryKey);
				if (info == null) {
					info = new NotificationInfo();
					info.type = 95;
					info.fxId = parentTopic.id;
					CompanyInfo company = dbManager.getCompanyGroupDao()
							.findCompanyById(parentTopic.compId);
					if (company != null) {
						info.logo = company.compIcon;
					}
					info.title = parentTopic.title;
					info.newMessageNumber = parentTopic.newReCount > 0 ? parentTopic.newReCount : 0;
					info.time = topicinfo.lastUpdate.getTime();
					info.message = fname + ":" + topicinfo.message;

					switch (topicinfo.recordType) {
					case 1:
						info.message = fname + ":语音";
						break;
					case 2:
						info.message = fname + ":图片";
						break;
					case 9:
						info.message = fname + ":文件";
						break;
					}

					info.describe = parentTopic.compId + "";
					dbManager.getNotificationDao().insert(info);
				} else {
					info.newMessageNumber++;
					info.time = topicinfo.lastUpdate.getTime();
					info.message = fname + ":" + topicinfo.message;
					switch (topicinfo.recordType) {
					case 1:
						info.message = fname + ":语音";
						break;
					case 2:
						info.message = fname + ":图片";
						break;
					case 9:
						info.message = fname + ":文件";
						break;
					}

					dbManager.getNotificationDao().save(info, false);
				}
				AppContext
						.getInstance()
						.getContext()
						.sendBroadcast(
								new Intent(
										"broadcast_receiver_new_notification"));
			} else if (ttype == 0) {
				// 插入一对一聊天记录类型通知
				topicinfo topicinfo = dbManager.getTopicDao().getTopicById(
						primaryKey);

				// Same type 98 upsert per sender as in the main-topic handler. Here describe uses
				// the incoming ttype, which for this branch is always 0.
				NotificationInfo info = dbManager.getNotificationDao()
						.findByTypeAndFxId(98, topicinfo.createUid);
				if (info == null) {
					info = new NotificationInfo();
					info.type = 98;
					info.fxId = topicinfo.createUid;
					info.avatar = topicinfo.picUrl;
					CompanyInfo company = dbManager.getCompanyGroupDao()
							.findCompanyById(topic.compId);
					int comp_id = 0;
					if (company != null) {
						info.logo = company.compIcon;
						comp_id = company.compId;
					}
					info.title = fname;
					// The reply row was inserted with isRead 0 and newReCount 0, so a newly
					// created entry starts at 1.
					info.newMessageNumber = topicinfo.isRead == 0 ? 1 : 0;
					if (topicinfo.newReCount > 0) {
						info.newMessageNumber = info.newMessageNumber + topicinfo.newReCount;
					}
					info.time = topicinfo.lastUpdate.getTime();
					info.message = topicinfo.message;
					switch (topicinfo.recordType) {
					case 1:
						info.message = "语音";
						break;
					case 2:
						info.message = "图片";
						break;
					case 9:
						info.message = "文件";
						break;
					}
					info.describe = ttype + "," + comp_id;
					dbManager.getNotificationDao().insert(info);
				} else {
					CompanyInfo company = dbManager.getCompanyGroupDao()
							.findCompanyById(topic.compId);
					int comp_id = 0;
					if (company != null) {
						info.logo = company.compIcon;
						comp_id = company.compId;
					} else {
						info.logo = "";
					}
					info.newMessageNumber++;
					info.time = topicinfo.lastUpdate.getTime();
					info.message = topicinfo.message;
					switch (topicinfo.recordType) {
					case 1:
						info.message = "语音";
						break;
					case 2:
						info.message = "图片";
						break;
					case 9:
						info.message = "文件";
						break;
					}
					info.describe = ttype + "," + comp_id;
					dbManager.getNotificationDao().save(info, false);
				}
				AppContext
						.getInstance()
						.getContext()
						.sendBroadcast(
								new Intent(
										"broadcast_receiver_new_notification"));
			}

			// Unlike the main-topic broadcast, topicid is the parent's row id and the company id
			// is included.
			Intent intent = new Intent();
			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61446);
			intent.putExtra("userid", fromuserid);
			intent.putExtra("dynamictype", topicflag);
			intent.putExtra("qunhua", qunhua);
			intent.putExtra("topicid", parentTopic.id);
			intent.putExtra("compid", topic.compId);
			context.sendBroadcast(intent);

			// Only a parent rebuilt in this call gets a group image; later replies to a known
			// parent do not rebuild it.
			if (topic.flag == 1 && newTopic) {
				imageLoader.generateGroupImage(parentTopic.id, imageUrlList);
			}

			// 如果是个人的，想当前参与人发送消息
			int myuser_id = Integer.parseInt(DaoManager.getPreferenceStore().getString("userid"));
			// SMS is sent only when the stored "userid" preference matches the parent's creator; a
			// missing or non-numeric value throws in parseInt and ends in the catch. Each
			// participant other than the sender and the current user with commType 1 gets a text.
			// Its number comes from the role account record for type 4, the group membership for
			// type 6, and the contact for every other type.
			if (parentTopic != null && myuser_id == parentTopic.createUid) {
				// 发送短信
				List<topicusercomminfo> topicusercommlist = dbManager
						.getTopicDao().listTopicUserComms(parentTopic.id);
				for (int i = 0; i < topicusercommlist.size(); i++) {
					topicusercomminfo topicuser = topicusercommlist.get(i);

					if (topicuser.uid != jsonobj.getInt("FromId")
							&& myuser_id != topicuser.uid
							&& topicuser.commType == 1) {
						// 发送短信给参与者
						try {
							String mobile = null;
							if (topic.type == 4) {
								if (CommonUtils.isInteger(topic.ext)) {
									RoleAccountUser roleAccountUser = serviceHub.dataManager
											.getContactRecord(
													Integer.parseInt(topic.ext),
													topicuser.uid);
									mobile = roleAccountUser != null ? roleAccountUser.mobile : null;
								}
							} else if (topic.type == 6) {
								if (CommonUtils.isInteger(topic.ext)) {
									AdGroupUser gu = serviceHub.groupManager
											.getGroupUser(
													Integer.parseInt(topic.ext),
													topicuser.uid);
									if (gu != null) {
										mobile = gu.mobile;
									}
								}
							} else {
								contactinfo contact = serviceHub
										.getContact(topicuser.uid);
								if (contact != null) {
									mobile = contact.mobile;
								}
							}
							// The title gets a media prefix only for recordTypes 1, 2 and 9 and is
							// "" otherwise. The body is the parent's text from serviceHub, and a
							// failure for one participant does not stop the others.
							if (CommonUtils.isNotEmpty(mobile)) {
								String title = "";

								switch (topic.recordType) {
								case 1:
									title = topic.createUser
											+ ","
											+ context
													.getString(R.string.sms_record_msg);
									break;
								case 2:
									title = topic.createUser
											+ ","
											+ context
													.getString(R.string.sms_image_msg);
									break;
								case 9:
									title = topic.createUser
											+ ","
											+ context
													.getString(R.string.sms_file_msg);
									break;
								}

								SMS.sendReplySms(
										context,
										mobile,
										title,
										serviceHub.getTopicText(parentTopic.id),
										parentTopic.id, true);
							}
						} catch (Exception ex) {

						}
					}
				}
			}

			// 通知消息
			String notice = fname + ":" + content;
			// The system notification points at the parent's row id with the incoming ttype, so
			// replies open their thread.
			if (recordType == 1) {
				notice = fname + ":[录音]";
			} else if (recordType == 2) {
				notice = fname + ":[图片]";
			} else if (recordType == 9) {
				notice = fname + ":[文件]";
			}
			NotificationHelper.showMessageNotification(context,
					R.drawable.logo_linphone_57x57, notice,
					"一刻会议通知", notice,
					"com.obtanex.ui.NotifyActivity", notifyType, parentTopic.id,
					ttype);

			// Reports status 3 for this reply's server id, the same call the main-topic handler
			// makes.
			LingxiApplication.getInstance().getUserManager().topicService
					.pushTopicStatus(3, fetchid, topic.createUid);

			ExceptionLogger.deleteLog("topic_" + fetchid);
		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionLogger.logException("4", ex);
		}
		
	}

	public static void showMessageNotification(MeetingMessage message) {
		// Builds one notification that sums up every unread meeting message in the given message's
		// topic. It counts messages of type 0, 10 and 11. Each user count goes up whenever the
		// sender differs from the sender of the item just before it, of any type, so it counts
		// changes of sender rather than distinct users. For example, type 0 messages from senders
		// A, A, B, A give 4 messages and 3 users.
		List<MeetingMessage> meetingMessages = DaoManager.getMeetingDao().getUnreadRecords(message.topicId);
		
		String content = "";
		
		int speakUserCount = 0;
		int acceptUserCount = 0;
		int refuseUserCount = 0;
		int speakCount = 0;
		int acceptCount = 0;
		int refuseCount = 0;
		
		int uid = 0;
		if (meetingMessages != null) {
			for (MeetingMessage item : meetingMessages) {
				switch (item.type) {
				case 0: {
					speakCount++;
					if (speakUserCount == 0 || uid != item.senderId) {
						speakUserCount++;
					}
					break;
				}
				case 11: {
					refuseCount++;
					if (refuseUserCount == 0 || uid != item.senderId) {
						refuseUserCount++;
					}
					break;
				}
				case 10: {
					acceptCount++;
					if (acceptUserCount == 0 || uid != item.senderId) {
						acceptUserCount++;
					}
					break;
				}
				default:
					break;
				}
				
				uid = item.senderId;
			}
		}
		
		// With exactly one counted message, the passed message's own sender and content are shown,
		// with media labels. Otherwise the non-zero groups are joined with ",\n". If nothing is
		// counted, for example because the list is null, the content stays "".
		if (speakCount + acceptCount + refuseCount == 1) {
			content = message.senderName + ":" + message.content;
			if (message.recordType == 1) {
				content = message.senderName + ":[录音]";
			} else if (message.recordType == 2) {
				content = message.senderName + ":[图片]";
			} else if (message.recordType == 9) {
				content = message.senderName + ":[文件]";
			}
		} else {
			if (speakCount > 0) {
				content = "有" + speakUserCount + "个用户,发了" + speakCount
						+ "条消息";
			}
			if (acceptCount > 0) {
				if (speakCount > 0) {
					content += ",\n";
				}
				content += ("有" + acceptUserCount + "个用户,接受了" + "邀请");
			}
			
			if (refuseCount > 0) {
				if (speakCount > 0 || acceptCount > 0) {
					content += ",\n";
				}
				content += ("有" + refuseUserCount + "个用户,拒绝了" + "邀请");
			}
		}
		
		// Group notification type 2, keyed by the meeting id and marked with ttype 30.
		NotificationHelper
				.showMessageNotification(
						AppContext.getInstance().getContext(),
						R.drawable.logo_linphone_57x57, content, "一刻会议通知",
						content,
						"com.obtanex.ui.NotifyActivity",
						2, message.meetingId,
						30);
	}
	
	/**
	 * Uses the shared MeetingPushHandler.LOCK rather than this instance's lock. When called from
	 * handleTopicEvent, both locks are held. Errors are printed and the message is dropped.
	 */
	private void handleFeedMessage(JSONObject jsonobj) {
		synchronized (MeetingPushHandler.LOCK) {
			try {
				// Several values are read and thrown away; each getInt or getString still requires
				// its key, so a missing one drops the message in the catch.
				jsonobj.getInt("ToId");
				int fromuserid = jsonobj.getInt("FromId");
				String fromuname = jsonobj.getString("FromUserName");
				String fromheadimg = jsonobj.getString("FromUserAvatar");

				JSONObject description = new JSONObject(
						jsonobj.getString("Description"));
				
				if (description.has("ttype")) {
					description.getInt("ttype");
				}
				// 扩展信息
				int extinfo = 0;
				if (description.has("extinfo")) {
					// extinfo must be a number here. A non-numeric value throws
					// NumberFormatException and the message is dropped.
					extinfo = Integer.parseInt(description.getString("extinfo"));
				}
				String fttitle = description.getString("title");
				String content = description.getString("content");
				int id = description.getInt("id");
				description.getInt("submituid");
				description.getInt("SendType");
				int recordType = description.getInt("recordtype");
				// "second" is required for feed messages, unlike the topic handlers, which default
				// it to 0.
				int recordsize = description.getInt("second");
				int gid = description.getInt("tid");
				description.getInt("pid");
				description.getInt("lid");

				CommonUtils.parseDate(description.getString("time"));
				
				// Maps feed_push_flag to a message type, and any value starting with "flag_sys"
				// becomes 13. A missing, empty or unknown flag keeps 0, so the message is treated
				// as a normal spoken message.
				int type = 0;
				if (description.has("feed_push_flag")) {
					String feedFlag = description.getString("feed_push_flag");
					if (CommonUtils.isNotEmpty(feedFlag)) {
						if ("flag_user_speak".equals(feedFlag)) {
							type = 0;
						} else if ("flag_user_accept".equals(feedFlag)) {
							type = 10;
						} else if ("flag_user_refuse".equals(feedFlag)) {
							type = 11;
						} else if ("flag_voice_status".equals(feedFlag)) {
							type = 12;
						} else if (feedFlag.startsWith("flag_sys")) {
							type = 13;
						}
					}
				}				

				MeetingMessage meetingRecord = new MeetingMessage();
				meetingRecord.serverId = id;
				meetingRecord.meetingId = extinfo;
				meetingRecord.topicId = gid;
				meetingRecord.title = fttitle;
				meetingRecord.content = content;
				meetingRecord.recordType = recordType;
				meetingRecord.soundLen = recordsize;
				// For media records the content field carries the remote location, so it is stored
				// as remoteUrl as well.
				if (meetingRecord.recordType > 0) {
					meetingRecord.remoteUrl = content;
				}
				meetingRecord.senderId = fromuserid;
				meetingRecord.senderName = fromuname;
				meetingRecord.senderIcon = fromheadimg;
				// The record time is the local receive time; the parsed server time above is not
				// used.
				meetingRecord.createTime = new Date();
				meetingRecord.isRead = 0;
				meetingRecord.state = 1;
				meetingRecord.type = type;
				// If no meeting with this server id (extinfo) is stored locally, the record goes
				// to saveMessageAsync. Otherwise markNewMsg is called and the record is inserted
				// through the content provider, which uses appContext.
				if (DaoManager.getMeetingDao().findMeetingByServerId(extinfo) == null) {
					// new meeting
					saveMessageAsync(meetingRecord);
				} else {
					DaoManager.getMeetingDao().markNewMsg(meetingRecord.meetingId, false);
					appContext.getContentResolver().insert(
							lingxiprovider.meetingMessageUri, MeetingDao.meetingRecordToValues(meetingRecord));
					
					// Messages the current user sent, and status or system types 12 and 13, are
					// stored without raising a notification.
					if (fromuserid != serviceHub.getUserId()
							&& (meetingRecord.type == 0
									|| meetingRecord.type == 11 
									|| meetingRecord.type == 10)) {
						showMessageNotification(meetingRecord);
					}
					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void saveMessageAsync(MeetingMessage meetingRecord) {
		// Hands the record to a MessageSaveTask bound to this dispatcher through execute; storing
		// it, and anything done afterwards, is left to that task.
		new MessageSaveTask(this).execute(meetingRecord);
	}
	
	private void handleChatRoomMessage(JSONObject jsonobj) {
		// Stores a chat room message (ttype 20) as its own topic row whose sid, tid and ltid all
		// equal the room's tid, with flag 1 and a fixed participant count of 3. There is no
		// duplicate check. It then broadcasts to the chat room screen, shows a notification and
		// upserts a type 96 row per group. It runs inside handleTopicEvent's lock, and errors are
		// printed and the message dropped.
		try {
			jsonobj.getInt("ToId");
			int fromuserid = jsonobj.getInt("FromId");
			String fromuname = jsonobj.getString("FromUserName");
			String fromheadimg = jsonobj.getString("FromUserAvatar");

			JSONObject description = new JSONObject(
					jsonobj.getString("Description"));

			// 信息类型
			int ttype = 0;
			if (description.has("ttype")) {
				ttype = description.getInt("ttype");
			}
			// 扩展信息
			String extinfo = "";
			if (description.has("extinfo")) {
				extinfo = description.getString("extinfo");
			}
			int typeId = resolveTypeId(ttype, extinfo);
			String fttitle = description.getString("title");
			String content = description.getString("content");
			description.getInt("id");
			description.getInt("submituid");
			description.getInt("SendType");
			int recordType = description.getInt("recordtype");
			int recordsize = description.getInt("second");
			int gid = description.getInt("tid");
			int pid = description.getInt("pid");
			description.getInt("lid");

			// This parse is not guarded, so a bad time throws and drops the message; only a null
			// result falls back to the current time below.
			Date createTime = CommonUtils.parseDate(description
					.getString("time"));

			int groupId = 0;
			if(CommonUtils.isInteger(extinfo)){
				groupId = Integer.parseInt(extinfo);
			}
			// A positive group id from extinfo lets the sender's name within the group replace the
			// name from the server.
			if(groupId > 0){
				AdGroupUser group = serviceHub.groupManager.getGroupUser(groupId, fromuserid);
				if(group != null){
					fromuname = group.name;
				}
			}
			
			topicinfo topic = new topicinfo();
			topic.commType = 0;
			topic.createUid = fromuserid;
			topic.createUser = fromuname;
			topic.picUrl = fromheadimg;
			topic.isRead = 0;
			topic.joinUser = "";
			
			// 默认群聊聊天室3人数
			topic.joinUserCount = 3;
			
			topic.joinUserIds = "";
			topic.message = content;
			topic.newReCount = 0;
			topic.recordType = recordType;
			topic.reCount = 0;
			topic.second = recordsize;
			topic.sid = gid;
			topic.tid = gid;
			topic.pid = pid;
			topic.ltid = gid;
			topic.title = fttitle;
			if (createTime != null) {
				topic.postTime = createTime;
			} else {
				topic.postTime = new Date();
			}
			topic.lastUpdate = topic.postTime;
			topic.type = ttype;
			topic.ext = extinfo;
			topic.compId = typeId;
			topic.flag = 1;

			// The topic DAO from the static accessor is used here, not the dbManager instance used
			// by the other handlers.
			DaoManager.getTopicDao().insertTopic(topic);
			Intent intent = new Intent();
			intent.setAction("com.obtanex.quameeting.ui.group.chatroom.action");
			intent.putExtra("topic_id", gid);
			appContext.sendBroadcast(intent);

			String nickname = topic.createUser;
			String notice = nickname + ":" + content;
			if (recordType == 1) {
				notice = nickname + ":[录音]";
			} else if (recordType == 2) {
				notice = nickname + ":[图片]";
			} else if (recordType == 9) {
				notice = nickname + ":[文件]";
			}
			NotificationHelper
					.showMessageNotification(
							appContext,
							R.drawable.logo_linphone_57x57,
							notice,
							"一刻会议通知",
							notice,
							"com.obtanex.ui.NotifyActivity",
							2,
							groupId, 20);

			// Without a numeric group id there is no type 96 row, only the system notification
			// above.
			if(groupId != 0){
				NotificationInfo info = DaoManager.getNotificationDao().findByTypeAndFxId(96,
						groupId);
				if(info == null){
					info = new NotificationInfo();
					info.type = 96;
					info.fxId = groupId;
					// The title is the company name followed by the group name and a fixed suffix.
					// If the group is unknown, the title stays "" and no logo or describe is set.
					StringBuffer sb = new StringBuffer();
					if (CommonUtils.isInteger(topic.ext)) {
						AdGroup group = serviceHub.groupManager.findGroupInfo(groupId);
						if(group != null){
							CompanyInfo company = DaoManager.getCompanyGroupDao().findCompanyById(group.compId);
							sb.append(company.compName);
							info.logo = company.compIcon;
							info.describe = group.chatroomId + "";
							sb.append(group.groupName).append("聊天室");
						}
					} 
					
					info.title = sb.toString();
					info.newMessageNumber = 1;
					info.time = topic.lastUpdate.getTime();
					info.message = topic.createUser + ":" + topic.message;

					switch (topic.recordType) {
					case 1:
						info.message = topic.createUser + ":语音";
						break;
					case 2:
						info.message = topic.createUser + ":图片";
						break;
					case 9:
						info.message = topic.createUser + ":文件";
						break;
					}
					
					DaoManager.getNotificationDao().insert(info);
				}else{
					// An existing group row only has its count raised and its time and last
					// message replaced; title and logo are kept.
					info.newMessageNumber++;
					info.time = topic.lastUpdate.getTime();
					info.message = topic.createUser + ":" + topic.message;
					switch (topic.recordType) {
					case 1:
						info.message = topic.createUser + ":语音";
						break;
					case 2:
						info.message = topic.createUser + ":图片";
						break;
					case 9:
						info.message = topic.createUser + ":文件";
						break;
					}
					
					DaoManager.getNotificationDao().save(info, false);
				}
				AppContext.getInstance().getContext().sendBroadcast(new Intent("broadcast_receiver_new_notification"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private topicinfo buildTopicInfo(JSONObject jsonobj) throws JSONException{
		// Rebuilds a parent topic from Description.tinfo for a reply whose parent is not stored
		// locally. It follows handleTopicMessage's field mapping, but the creator comes from
		// CreateId, not from the sender, and sendStatus is set to 4. A missing required key throws
		// JSONException back to handleTopicEvent's catch. The caller inserts the result and then
		// clears its picUrl.
		JSONObject description = new JSONObject(
				jsonobj.getString("Description"));

		JSONObject tinfo = description.getJSONObject("tinfo");

		// 信息类型
		int ttype = 0;
		if (tinfo.has("ttype")) {
			ttype = tinfo.getInt("ttype");
		}
		// 扩展信息
		String extinfo = "";
		if (tinfo.has("extinfo")) {
			extinfo = tinfo.getString("extinfo");
		}

		// These reads keep no value but require the keys to exist.
		jsonobj.getInt("FromId");
		int myuserid = jsonobj.getInt("ToId");
		jsonobj.getString("FromUserName");
		jsonobj.getString("FromUserAvatar");

		int puserid = tinfo.getInt("CreateId");
		String mailcontent = tinfo.getString("content");
		String fettopic = tinfo.getString("Topic");
		int SendType = tinfo.getInt("SendType");
		int lid = tinfo.getInt("lid");
		int fetchid = tinfo.getInt("ID");
		int second = 0;
		if (tinfo.has("second")) {
			second = tinfo.getInt("second");
		}
		int recordType = tinfo.getInt("recordtype");

		Date createTime = null;
		try {
			createTime = CommonUtils.parseDate(tinfo.getString("JDate"));
		} catch (Exception ex) {

		}

		StringBuilder sbCaption = new StringBuilder();
		StringBuilder sbRecipients = new StringBuilder();
		int totalCount = 0;
		JSONArray touser = tinfo.getJSONArray("touser");
		// tinfo.uname is required and is the creator name unless a touser entry below matches
		// CreateId.
		String uname = tinfo.getString("uname");
		String headimg = "";

		if (touser != null && touser.length() > 0) {
			List<Integer> uniqueUsers = new ArrayList<Integer>(touser.length());

			for (int i = 0; i < touser.length(); i++) {
				int uid = touser.getJSONObject(i).getInt("UID");
				if (uniqueUsers.contains(uid) == false) {
					uniqueUsers.add(uid);

					String caption = "@"
							+ touser.getJSONObject(i).getString("UName") + " ";
					sbCaption.append(caption);
					String recip = uid + ",";
					sbRecipients.append(recip);
					totalCount++;
					
					// Takes the creator's name and avatar from the matching participant entry. For
					// example, CreateId 7 with an entry for UID 7 named "A" gives createUser "A",
					// unless the ttype 3/4 override below applies.
					if(uid == puserid){
						uname = touser.getJSONObject(i).getString("UName");
						headimg = touser.getJSONObject(i).getString("Url");
					}
				}
			}

			if (sbCaption.length() > 0) {
				sbCaption.deleteCharAt(sbCaption.length() - 1);
			}

			if (sbRecipients.length() > 0) {
				sbRecipients.deleteCharAt(sbRecipients.length() - 1);
			}
		}

		topicinfo topic = new topicinfo();
		topic.joinUser = sbCaption.toString();
		topic.joinUserIds = sbRecipients.toString();
		topic.joinUserCount = totalCount;
		topic.commType = SendType;
		topic.createUid = puserid;
		topic.createUser = uname;
		topic.isRead = 0;
		topic.message = mailcontent;
		topic.newReCount = 0;
		topic.picUrl = headimg;
		topic.pid = 0;
		topic.recordType = recordType;
		topic.reCount = 0;
		topic.second = second;
		topic.sid = fetchid;
		topic.tid = 0;
		topic.title = fettopic;
		topic.toUid = myuserid;
		topic.postTime = createTime;
		topic.lastUpdate = new Date();
		topic.slid = lid;
		
		// Only parents rebuilt here get sendStatus 4; the other handlers leave it unset.
		topic.sendStatus = 4;
		topic.type = ttype;
		topic.compId = resolveTypeId(ttype, extinfo);
		topic.ext = extinfo;
		if ((ttype == 3 || ttype == 4)
				&& CommonUtils.isInteger(topic.ext)) {
			UserInfo user = serviceHub.dataManager.getUserInfo(Integer.parseInt(topic.ext));
			if (user != null) {
				topic.createUser = user.userName;
			}
		}

		topic.flag = 0;
		switch (ttype) {
		case 1:
		case 4:
		case 6:
		case 20:
			topic.flag = 1;
			break;
		}
		
		return topic;
	}
	
	public void dispatch(Context context, Intent intent, int topicflag, JSONObject jsonobj) {
		// The first call keeps this context for good and creates the image loader with a 60dp
		// size, a 1dp value, an empty-picture placeholder and uiHandler. The context of later
		// calls reaches only handleTopicEvent.
		if (appContext == null) {
			appContext = context;
			imageLoader = new GroupImageLoader(context, DensityUtil.dip2px(context, 60),
					DensityUtil.dip2px(context, 1), R.drawable.empty_pic, uiHandler);
		}
		
		// Only topicflags 3, 4 and 5 are handled; any other value returns without doing anything.
		switch(topicflag){
		case 3:
			handleTopicMessage(topicflag, jsonobj);
			break;
			
		case 4:
		case 5:
			handleTopicEvent(context, topicflag, jsonobj);
			break;
		}
	}

}
