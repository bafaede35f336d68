package com.obtanex.bll.meeting;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.common.AppContext;
import com.obtanex.common.contact.PinyinHelper;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.ContactEntry;
import com.obtanex.util.DeviceInfo;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.RsaEncryptor;
import com.obtanex.util.SignHelper;
import com.obtanex.util.SignUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

	public Context context = null;

	public ChatMessageSender topicService;
	public BaseManager baseManager;

	public AdbookApi adbookApi;
	public ContactManager contactManager;
	public WifiController wifiController;
	public FeedApi feedApi;
	public PhotoApi photoApi;
	public OrgTopicApi orgTopicApi;
	public InviteManager inviteManager;
	public CompanyManager companyManager;
	public ConferenceCallService conferenceCallService;
	public DataManager dataManager;
	public GroupManager groupManager;
	public MeetingService meetingService;

	private DeviceInfo settingsStore = null;
	private Handler handler;

	String pk = "";

	public UserManager(Context context) {
		this.context = context;

		pk = DaoManager.getPreferenceStore().getString("pk");
		userId = Integer.parseInt(DaoManager.getPreferenceStore().getString("userid"));
		handler = new Handler();

		settingsStore = new DeviceInfo(context);
		topicService = new ChatMessageSender(this);
		baseManager = new BaseManager(this);

		adbookApi = new AdbookApi(this);
		contactManager = new ContactManager(this);
		wifiController = new WifiController(this);
		feedApi = new FeedApi(this);
		photoApi = new PhotoApi(this);
		orgTopicApi = new OrgTopicApi(this);
		inviteManager = new InviteManager(this);
		companyManager = new CompanyManager(this);
		conferenceCallService = new ConferenceCallService(this);
		dataManager = new DataManager(this);
		groupManager = new GroupManager(this);
		meetingService = new MeetingService(this);
	}

	// ///////////////////////

	private long insertTopic(String memberIds, String memberNames,
			String content, String url, int topicType, int isimage, Date date,
			int topicId, int read, topicinfo tempTopic, contactinfo me) {

		topicinfo ti = new topicinfo();
		ti.isRead = read;

		if (me != null) {
			ti.createUid = me.sid;
			ti.createUser = me.name;
			ti.creatorAvatar = me.headpic;
		}

		if (memberIds == null)
			memberIds = "";

		String[] mems = memberIds.split(",");

		ti.joinUser = memberNames;

		if (tempTopic != null) {
			ti.joinUserCount = tempTopic.joinUserCount;
		} else {
			ti.joinUserCount = mems.length + 1;
		}

		ti.joinUserIds = memberIds;
		ti.url = url;

		ti.newReCount = 0;
		ti.topicType = topicType;
		ti.reCount = 0;
		ti.isImage = isimage;

		ti.sid = topicId;
		if (tempTopic != null) {
			ti.parentTopicId = tempTopic.topicId;
			ti.rootTopicId = tempTopic.topicId;
			ti.pid = tempTopic.id;
		}
		ti.message = content;

		ti.firstMemberId = mems.length > 0 && !mems[0].equals("") ? Integer
				.parseInt(mems[0]) : 0;

		if (date != null) {
			ti.postTime = date;
		} else {
			ti.postTime = new Date();
		}

		ti.lastUpdate = ti.postTime;

		ti.state = 1;

		long tid = DaoManager.getTopicDao().insertTopic(ti);

		if (tempTopic != null)
		{
			topicinfo tiPre = DaoManager.getTopicDao().getTopicById((long) tempTopic.id);
			tiPre.reCount++;
			tiPre.newReCount++;
			tiPre.lastUpdate = new Date();

			DaoManager.getTopicDao().updateTopic(tiPre);
		}
		return tid;
	}

	private int userId = -1;

	private contactinfo contactFromJson(JSONObject oMeb) throws JSONException {
		contactinfo ci = new contactinfo();
		if (!oMeb.isNull("UID")) {
			ci.sid = oMeb.getInt("UID");
		}
		if (!oMeb.isNull("UName")) {
			ci.name = oMeb.getString("UName");
		}

		if (!oMeb.isNull("uMobile")) {
			ci.mobile = oMeb.getString("uMobile");
		}

		if (!oMeb.isNull("intro")) {
			ci.intro = oMeb.getString("intro");
		}

		if (!oMeb.isNull("email")) {
			ci.email = oMeb.getString("email");
		}

		if (!oMeb.isNull("avatar")) {
			ci.headpic = oMeb.getString("avatar");
		}

		return ci;
	}

	public int getUserId() {
		if (-1 == userId) {
			userId = Integer.parseInt(DaoManager.getPreferenceStore().getString("userid"));
		}

		return userId;
	}

	public long addTopic(String memberIds, String memberNames, String content,
			String url, int topicType, int isimage, Date date, int topicId,
			int read, contactinfo me) {
		return insertTopic(memberIds, memberNames, content, url, topicType,
				isimage, date, topicId, read, null, me);
	}

	public Cursor queryUnregisteredPhones(List filtered) {
		List localCL = contactManager.getAllContacts();

		Cursor cur = context.getContentResolver().query(
				android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, null);

		if (localCL != null && localCL.size() > 0) {
			String selectionClause = null;

			String selfPhone = this.getSetting("phone");

			// 步骤1：查询手机中的联系人，获得 _id
			StringBuilder allID = new StringBuilder();
			String number;
			int id;
			String shareFilterString = null;

			while (cur.moveToNext()) {
				number = cur.getString(cur
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); // 电话号码
				number = CommonUtils.normalizePhone(number);

				if (number != null) {
					id = cur.getInt(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

					if (number.equals(selfPhone)) {
						allID.append(id + ",");
						continue;
					}

					for (contactinfo ci : (List<contactinfo>) localCL) {
						if (number.equals(ci.mobile)) {
							if (ci.sid > 0) { // 去除已注册的
								allID.append(id + ",");
								continue;
							} else {
								if (filtered != null)
									filtered.add(id);
							}
						}
					}
				}
			}

			// 步骤2：根据所有的_id查询本地手机，需要查询的字段为SortKey,获取拼音字段
			if (allID.length() > 0) {
				allID.deleteCharAt(allID.length() - 1);
				selectionClause = android.provider.ContactsContract.CommonDataKinds.Phone._ID
						+ " not in (" + allID.toString() + ")";
			}

			shareFilterString = null;

			if (cur.getColumnIndex("sort_key") != -1) {
				shareFilterString = "sort_key";
			}

			cur = context
					.getContentResolver()
					.query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, selectionClause, null, shareFilterString);
		}

		return cur;
	}

	public List searchContacts(String query, int start, int count) {
		List result = null;

		try {
			result = DaoManager.getContactDao().searchContacts(1, query, start, count);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void saveServiceInfo(int uid, String name, String mobile,
			String image, String tel) {
		DaoManager.getPreferenceStore().putString("service_uid", uid + "");
		DaoManager.getPreferenceStore().putString("service_name", name);
		DaoManager.getPreferenceStore().putString("service_mobile", mobile);
		DaoManager.getPreferenceStore().putString("service_pic", image);
		DaoManager.getPreferenceStore().putString("service_tel", tel);
	}

	public void clearNewcomerFlag(boolean getRequest) {
		if (getRequest) {
			saveSetting("newcomer_number_meeting", "0");
		} else {
			saveSetting("newcomer_number_invited", "0");
		}

	}

	public boolean setUserId(int id) {
		userId = id;
		return DaoManager.getPreferenceStore().putString("userid", id + "");
	}

	public boolean fetchUserInfo(int uid, int timeOut) {
		JSONObject jsonData = new JSONObject();

		String sTime = "";
		try {
			jsonData.put("uid", AppContext.getInstance().getPushId());
			jsonData.put("targetuid", uid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonmessage = jsonData.toString();

		jsonmessage = RsaEncryptor.encryptRsa(jsonmessage);
		String data = "f=getUInfo&p=" + jsonmessage + "&t=json&k=GET_UINFO_API_KEY";

		sTime = SignUtil.sign(data);
		String jsonParam = data + "&x=" + sTime;

		boolean bl = RequestSender.postRequest(
				ConfigReader.getProperty("lingxiapi"), jsonParam, 0, timeOut);

		return bl;
	}

	public boolean updateUserInfo(int uid, String email, String password,
			String name, int suffix, String intro, int timeOut) {
		saveSetting("email", email);
		saveSetting("username", name);
		saveSetting("avatar", suffix + "");
		saveSetting("sign", intro);

		JSONObject jsonData = new JSONObject();

		String sTime = "";
		try {
			jsonData.put("uid", uid);
			if (CommonUtils.isNotEmpty(email))
				jsonData.put("email", email);
			if (CommonUtils.isNotEmpty(password))
				jsonData.put("psssword", password);

			jsonData.put("username", name);
			jsonData.put("intro", intro);
			jsonData.put("appid", 2);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonmessage = jsonData.toString();

		jsonmessage = RsaEncryptor.encryptRsa(jsonmessage);
		String data = "f=updateUInfo&p=" + jsonmessage + "&t=json&k=UPDATE_UINFO_API_KEY";

		sTime = SignUtil.sign(data);
		String jsonParam = data + "&x=" + sTime;

		boolean bl = RequestSender.postRequest(
				ConfigReader.getProperty("lingxiapi"), jsonParam, 0, timeOut);

		return bl;
	}

	public boolean updateTopicActors(int topicId, List needAdd) {
		boolean bl = false;
		topicinfo ti = DaoManager.getTopicDao().getTopicById((long) topicId);

		if (ti != null && ti.createUid == this.getUserId()) {
			StringBuilder names = new StringBuilder();
			StringBuilder ids = new StringBuilder();

			DaoManager.getTopicDao().deleteTopicsByTid(topicId); // 先删除所有记录

			int count = 0;

			List visited = new ArrayList(needAdd.size());
			for (int i = 0; i < needAdd.size(); i++) {
				topicusercomminfo tu = (topicusercomminfo) needAdd.get(i);

				if (tu.uid > 0 && visited.contains(tu.uid)) {
					continue;
				} else {
					visited.add(tu.uid);
				}

				String name = "@" + tu.uname + " ";
				String uid = tu.uid + ",";

				names.append(name);
				ids.append(uid);

				count++;

				DaoManager.getTopicDao().insertTopicUserComm(tu);
			}

			if (names.length() > 0) {
				names.deleteCharAt(names.length() - 1);
			}

			if (ids.length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
			}

			ti.joinUser = names.toString()
					+ "、"
					+ this.getSetting("username");
			ti.joinUserCount = count;
			ti.joinUserIds = ids.toString();
			DaoManager.getTopicDao().updateTopic(ti);

			JSONObject jsonData = new JSONObject();
			try {
				jsonData.put("uid", getUserId());

				JSONArray jsArra = new JSONArray();

				for (Object user : needAdd) {
					topicusercomminfo tu = (topicusercomminfo) user;
					JSONObject oj = new JSONObject();

					oj.put("uid", tu.uid);
					oj.put("uname", tu.uname);
					oj.put("SendType", tu.sendType);
					jsArra.put(oj);
				}

				jsonData.put("touser", jsArra);
				jsonData.put("tid", ti.topicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String parms = "f=updateActors&p=" + jsonData.toString() + "&t="
					+ "json";
			String url = ConfigReader.getProperty("lingxiapi");

			bl = RequestSender.postRequest(url, parms, 0, 6);
		}

		return bl;
	}

	public boolean hideTopic(long id) {
		topicinfo ti = DaoManager.getTopicDao().getTopicById(id);

		boolean bl = false;
		if (ti != null) {
			ti.isRead = 1;
			bl = DaoManager.getTopicDao().updateTopic(ti);
		}

		return bl;
	}

	public boolean setPk(String pk) {
		this.pk = pk;
		return DaoManager.getPreferenceStore().putString("pk", pk);
	}

	public boolean uploadAvatar(String uri, int uid, int isCom, int send_type,
			int timeOut) {
		boolean bl = false;

		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("uid", uid);
			jsonData.put("isava", isCom);

			if (isCom == 1) {
				jsonData.put("appid", 1);
			}

			jsonData.put("isimg", send_type);
			String data = "f=AppendUpload&p=" + jsonData.toString() + "&t="
					+ "json";

			bl = RequestSender.postFileRequest(
					ConfigReader.getProperty("lingxiapi"), data, uri, 0,
					timeOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl;
	}

	public boolean saveSetting(String key, String value) {
		return DaoManager.getPreferenceStore().putString(key, value);
	}

	public boolean login(String username, String password, int commandId,
			String sessionId) {

		handler.post(new LoginTask(this, username, password, sessionId, commandId));
		return true;
	}

	public boolean register(String phone, String password,
			String username, int commandId, String sessionId, String captcha) {

		handler.post(new RegisterTask(this, username, phone, password, sessionId,
				captcha, commandId));

		return true;
	}

	public boolean forgetPassword(String phone, String password, String captcha) {
		JSONObject jsonData = new JSONObject();

		String sTime = "";
		try {
			jsonData.put("psssword", SignHelper.sign(password));
			jsonData.put("phones", phone);
			jsonData.put("captcha", captcha);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonmessage = jsonData.toString();

		jsonmessage = RsaEncryptor.encryptRsa(jsonmessage);
		String data = "f=forgetPassword&p=" + jsonmessage
				+ "&t=json&k=UPDATE_UINFO_API_KEY";

		sTime = SignUtil.sign(data);
		String jsonParam = data + "&x=" + sTime;

		HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"),
				jsonParam);

		if (result.errorType == 1) {
			String msg = result.errorMessage;
			JSONObject json = null;
			try {
				json = new JSONObject(msg);

				int st = json.getInt("st");
				return (1 == st);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	public boolean uploadLocalContacts(String phones, boolean saveToLocal) {
		ContentResolver cr = context.getContentResolver();
		boolean hasData = false;

		try {
			Cursor contactsCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null, "_id" + " in (" + phones + ")", null, null);

			List aList = new ArrayList();

			while (contactsCursor.moveToNext()) {
				try {
					ContactEntry entry = new ContactEntry();
					entry.name = contactsCursor
							.getString(contactsCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); // 联系人名字
					entry.contactId = contactsCursor
							.getString(contactsCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

					String indexStr = null;

					if (contactsCursor.getColumnIndex("sort_key") != -1) {
						try {
							String sortKey = contactsCursor
									.getString(contactsCursor
											.getColumnIndex("sort_key"));
							sortKey = CommonUtils.removeChinese(sortKey);
							String[] letters = sortKey.split(" ");

							indexStr = "";

							for (int k = 0; k < letters.length; k++) {
								String firstStr = letters[k];
								if (firstStr.length() > 0) {
									indexStr += firstStr.charAt(0);
								}
							}
						} catch (Exception e2) {
							indexStr = null;
						}
					}

					String phone = contactsCursor
							.getString(contactsCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); // 电话号码

					if (CommonUtils.isNotEmpty(phone)) {
						entry.phone = CommonUtils.normalizePhone(phone);

						if (CommonUtils.isMobile11(entry.phone)) {
							ContactEntry cpContact = new ContactEntry();

							cpContact.contactId = entry.contactId;
							cpContact.email = entry.email;
							cpContact.phone = entry.phone;
							cpContact.name = entry.name;

							contactinfo contact = new contactinfo();
							contact.name = cpContact.name;
							contact.email = cpContact.email;
							contact.mobile = cpContact.phone.replace(" ", "").trim();
							contact.contactId = Integer.parseInt(cpContact.contactId);

							if (indexStr != null) {
								contact.pinyin = indexStr.toLowerCase();
							} else {
								contact.pinyin = PinyinHelper
										.toPinyin(cpContact.name);
								contact.pinyin = contact.pinyin.toLowerCase();
							}

							contact.remarks = null;

							// a number already stored (an earlier upload) is not stored again
							if (DaoManager.getContactDao().getContactByMobile(contact.mobile) == null)
								aList.add(contact);

							if (saveToLocal) {
								if (inviteManager.countPending(1) <= 50) {
									String[] adInfo = this.getAdByCode(104);
									if (adInfo != null && adInfo.length > 1
											&& CommonUtils.isNotEmpty(adInfo[1])) {
										inviteManager.addContactIfAbsent(
												contact.mobile, adInfo[1], 1);
									}

								}
							}

						}
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			contactsCursor.close();
			DaoManager.getContactDao().saveAll(aList);
			hasData = true;
		} catch (Exception e) {
			Logger.error("GetContactByContactID", e.toString());
			e.printStackTrace();
		}

		if (hasData) {
			String updateContact = getSetting("upload_local_contact");
			if (CommonUtils.isEmpty(updateContact)
					|| !"success".equals(updateContact)) {
				saveSetting("upload_local_contact", "success");
			}

		}
		return hasData;
	}

	public topicinfo getTopic(long id) {
		return DaoManager.getTopicDao().getTopicById(id);
	}

	public String getPk() {
		return pk;
	}

	public String getSetting(String key) {
		return DaoManager.getPreferenceStore().getString(key);
	}

	public boolean postCommand(String toUid, String text) {
		boolean bl = false;
		try {
			JSONObject json = new JSONObject();

			json.put("uid", this.getUserId());

			json.put("touid", toUid);
			json.put("content", text);

			json.put("appid", 8);

			String data = "f=postCommand"
					+ "&p=" + json.toString() + "&t=" + "json";

			RequestSender.postRequestWithTimeout(
					ConfigReader.getProperty("lingxiapi"), data,
					100, -1, 61459, 0);

			bl = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bl;
	}

	public boolean setContactFlag(int uid, int nFlag) {
		contactinfo info = DaoManager.getContactDao().getContactById(uid);

		if (info != null) {
			info.flag = nFlag;
		}

		return DaoManager.getContactDao().updateContact(info);
	}

	public boolean replaceTopicActors(int topicId, List needAdd) {
		boolean bl = false;
		topicinfo ti = DaoManager.getTopicDao().getTopicById((long) topicId);

		if (ti != null && needAdd != null && needAdd.size() > 0) {
			DaoManager.getTopicDao().deleteTopicsByTid(topicId); // 先删除所有记录

			StringBuilder names = new StringBuilder();
			StringBuilder ids = new StringBuilder();

			int count = 0;

			List visited = new ArrayList(needAdd.size());

			for (int i = 0; i < needAdd.size(); i++) {
				topicusercomminfo tu = (topicusercomminfo) needAdd.get(i);
				int uid = tu.uid;
				if (visited.contains(uid)) {
					continue;
				} else {
					visited.add(uid);
				}
				// 该成员不存在才添加
				if (DaoManager.getTopicDao().getTopicUserComm(tu.topicId, tu.uid) == null) {
					DaoManager.getTopicDao().insertTopicUserComm(tu);
				}

				String name = "@" + tu.uname + " ";
				String u = tu.uid + ",";

				names.append(name);
				ids.append(u);

				count++;
			}

			if (names.length() > 0) {
				names.deleteCharAt(names.length() - 1);
			}

			if (ids.length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
			}

			ti.joinUser = names.toString();
			ti.joinUserCount = count;
			ti.joinUserIds = ids.toString();

			bl = DaoManager.getTopicDao().updateTopic(ti);
		}

		return bl;
	}

	public boolean uploadAddressBook(String uri, int uid, int isCom,
			int send_type, int wifiConnected) {
		boolean bl = false;
		int timeout = wifiConnected;

		JSONObject jsonData;
		try {
			jsonData = new JSONObject();
			jsonData.put("uid", uid);
			jsonData.put("isava", isCom);

			if (isCom == 1) {
				jsonData.put("appid", 1);
			}

			jsonData.put("isimg", send_type);
			jsonData.put("onlyupload", 1);

			String data = "f=AppendUpload&p=" + jsonData.toString() + "&t="
					+ "json";

			bl = RequestSender.postFileRequest(
					ConfigReader.getProperty("adbookapi"), data, uri, 0, timeout);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bl;
	}

	public String[] getAdByCode(int typeCode) {
		try {
			String adInfo = DaoManager.getPreferenceStore().getString("ad_json");

			if (CommonUtils.isNotEmpty(adInfo)) {
				JSONObject json = new JSONObject(adInfo);

				JSONArray jsonArray = json.getJSONArray("ad_list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					int code = jsonObj.getInt("code");

					if (code == typeCode) {
						String imgFile = jsonObj.getString("url");

						String desc = jsonObj.getString("text");

						return new String[] { imgFile, desc };
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public contactinfo getContact(int uid) {
		return DaoManager.getContactDao().getContactBySid(uid);
	}

	public String fetchPassword() {
		JSONObject jsonData = new JSONObject();

		String sTime = "";
		try {
			jsonData.put("uid", this.getUserId());
			jsonData.put("targetuid", this.getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonmessage = jsonData.toString();

		jsonmessage = RsaEncryptor.encryptRsa(jsonmessage);
		String data = "f=getUInfo&p=" + jsonmessage + "&t=json&k=GET_UINFO_API_KEY";

		sTime = SignUtil.sign(data);
		String jsonParam = data + "&x=" + sTime;

		HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"),
				jsonParam);

		String pk = "";
		if (result.errorType == 1) {
			String msg = result.errorMessage;
			JSONObject json = null;
			try {
				json = new JSONObject(msg);

				int st = json.getInt("st");

				if (1 == st) {
					JSONObject userInfoJson = json.getJSONObject("uinfo");
					pk = userInfoJson.getString("password");

					saveSetting("password", userInfoJson.getString("password"));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return pk;
	}

	public String getTopicText(long tid) {
		String content = "";
		topicinfo top = DaoManager.getTopicDao().getTopicById(tid);
		if (top != null) {
			content = top.message;
		}

		return content;
	}

	public boolean setAdJson(String jsonValue) {
		return DaoManager.getPreferenceStore().putString("ad_json", jsonValue);
	}

	public String nextTopicCode() {
		String oldTopicCode = DaoManager.getPreferenceStore().getString("topiccode");
		String code = oldTopicCode;

		int i = 0;
		String tmpcode = "";

		// Increments the code like a base-26 counter of A..Z, skipping codes containing O, I or L
		do {
			tmpcode = "";
			for (int j = code.length() - 1; j >= 0; j--) {
				char ju = code.charAt(j);

				if (ju >= 'Z') {
					tmpcode = "A" + tmpcode;

				} else {
					ju++;

					if (j > 0) {
						tmpcode = code.substring(0, j) + ju + tmpcode;
					} else {
						tmpcode = ju + tmpcode;
					}

					i = 1;

					break;
				}
			}

			if (i == 1) {
				code = tmpcode;
			} else if (i == 0) {
				code = tmpcode + "A";
			}
			i = 0;
		} while (code.indexOf("O") > -1 || code.indexOf("I") > -1
				|| code.indexOf("L") > -1);

		DaoManager.getPreferenceStore().putString("topiccode", code);

		return oldTopicCode;
	}

	public List getTopics(int endTime) {
		return DaoManager.getTopicDao().listTopicUserComms(endTime);
	}

	public void setConfigMsg(String value) {
		DaoManager.getPreferenceStore().putString("config_msg", value);
	}

	public contactinfo findContact(String mobile) {
		return DaoManager.getContactDao().getContactByMobile(mobile);
	}

	public HttpResult checkUpdate(int currentVersion) {
		return HttpClient.get(
				ConfigReader.getProperty("update") + "?v="
						+ currentVersion);
	}

	public void markContactUpdated() {
		saveSetting("update_contact_" + this.getUserId(), "1");
	}

	public topicinfo getTopicByCode(String topicCode) {
		return DaoManager.getTopicDao().getTopicByCode(topicCode.toUpperCase());
	}

	public boolean isContactUpdated() {
		String updated = getSetting("update_contact_" + this.getUserId());

		return CommonUtils.isNotEmpty(updated) && "1".equals(updated);
	}

	public contactinfo lookupContactByMobile(String mobile) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("mobile", mobile);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonmessage = jsonData.toString();
		jsonmessage = RsaEncryptor.encryptRsa(jsonmessage);
		String data = "f=getUInfoFromMobile&p=" + jsonmessage + "&t=json";

		HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"),
				data);

		if (result.errorType == 1) {
			String msg = result.errorMessage;
			JSONObject json = null;
			try {
				json = new JSONObject(msg);

				int st = json.getInt("st");

				if (1 == st) {
					json = json.getJSONObject("uinfo");
					return this.contactFromJson(json);
				} else if (st == 0)
				{
					return new contactinfo();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public List getNationCodes() {
		List codeList = null;
		try {

			String code = getSetting("nation_code");
			if (CommonUtils.isNotEmpty(code)) {
				codeList = new ArrayList();

				JSONArray jsonArray = new JSONArray(code);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonAd = jsonArray.getJSONObject(i);
					String nation = jsonAd.getString("country");
					String codeStr = jsonAd.getString("nation_code");

					codeList.add(new String[] { nation, codeStr });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return codeList;
	}

	public void fetchAds() {
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("userid", this.getUserId());

			String pushdata = jsonData.toString();

			String data = "f=getadlist" + "&p=" + pushdata + "&t=json";

			RequestSender.postRequestWithTimeout(
					ConfigReader.getProperty("lingxiapi"), data, 0, 0, 61505,
					0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setNationCode(String code) {
		saveSetting("nation_code", code);
	}

	public void reportAliveLog() {
		int uid = this.getUserId();

		if (uid != -1) {

			JSONObject jsonData = new JSONObject();

			String className = this.getClass().getCanonicalName();
			String pushdata = "";

			String sysplat = "Product: " + Build.PRODUCT;
			sysplat += ", CPU_ABI: " + Build.CPU_ABI;
			sysplat += ", TAGS: " + Build.TAGS;
			sysplat += ", VERSION_CODES.BASE: " + "1";
			sysplat += ", MODEL: " + Build.MODEL;
			sysplat += ", SDK: " + Build.VERSION.SDK;
			sysplat += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
			sysplat += ", DEVICE: " + Build.DEVICE;
			sysplat += ", DISPLAY: " + Build.DISPLAY;
			sysplat += ", BRAND: " + Build.BRAND;
			sysplat += ", BOARD: " + Build.BOARD;
			sysplat += ", FINGERPRINT: " + Build.FINGERPRINT;
			sysplat += ", ID: " + Build.ID;
			sysplat += ", MANUFACTURER: " + Build.MANUFACTURER;
			sysplat += ", USER: " + Build.USER;

			try {
				jsonData.put("uid", uid);
				jsonData.put("class", className);
				jsonData.put("sysplat", sysplat);
				jsonData.put("platform", "android");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			pushdata = jsonData.toString();

			String data = "f=alivelog" + "&p=" + pushdata + "&t=json";

			RequestSender.postRequestWithTimeout(
					ConfigReader.getProperty("lingxiapi"), data,
					100, 0, 0, 0);

		}
	}

	public void reportUserTrace(String func) {
		try {
			if (AppContext.getInstance().isNetworkConnected()) {
				JSONObject jsonData = new JSONObject();
				try {
					if (this.getUserId() > 0) {
						jsonData.put("uid", this.getUserId());
						jsonData.put("func", "");
						jsonData.put("clienttag", "AND_" + func);
					}

					String pushdata = jsonData.toString();

					String data = "f=usertrace" + "&p=" + pushdata + "&t="
							+ "json";

					RequestSender.postRequestWithTimeout(
									ConfigReader.getProperty("lingxiapi"), data,  0,
							0, 0, -1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void fetchNationCode() {
		JSONObject jsonData = new JSONObject();

		try {
			if (this.getUserId() > 0)
				jsonData.put("userid", this.getUserId());

			String jsonmessage = jsonData.toString();
			jsonmessage = RsaEncryptor.encryptRsa(jsonmessage);
			String data = "f=nationCode&p=" + jsonmessage + "&t=json";

			String jsonParam = data + "&x=";
			jsonParam += SignUtil.sign(data);

			RequestSender.postRequest(ConfigReader.getProperty("lingxiapi"), jsonParam, 0,
					61493);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public contactinfo getServiceContact() {
		contactinfo ci = null;
		String uidStr = DaoManager.getPreferenceStore().getString("service_uid");

		try {
			if (CommonUtils.isNotEmpty(uidStr)) {
				ci = new contactinfo();
				ci.sid = Integer.parseInt(uidStr);
				ci.name = DaoManager.getPreferenceStore().getString("service_name");
				ci.mobile = DaoManager.getPreferenceStore().getString("service_mobile");
				ci.headpic = DaoManager.getPreferenceStore().getString("service_pic");
				ci.mobile = DaoManager.getPreferenceStore().getString("service_tel");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ci = null;
		}
		return ci;

	}

	public void fetchConfig() {
		SharedPreferences preferences = context.getSharedPreferences(
				"sharedClassNameFormat", 0);

		try {
			int version = preferences.getInt("version", 0);

			JSONObject json = new JSONObject();

			json.put("app", "quameeting");
			json.put("platform", "android");
			json.put("version", version);

			String data = "f=getConfig&p=" + json.toString() + "&t=json";

			RequestSender.postRequestWithTimeout(
					ConfigReader.getProperty("postclassname"), data,
					0, 0, 61508, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean resetPassword(int uid, String password) {
		JSONObject jsonData = new JSONObject();

		String sTime = "";
		try {
			jsonData.put("uid", uid);
			jsonData.put("psssword", SignHelper.sign(password));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonmessage = jsonData.toString();

		jsonmessage = RsaEncryptor.encryptRsa(jsonmessage);
		String data = "f=updateUInfo&p=" + jsonmessage + "&t=json&k=UPDATE_UINFO_API_KEY";

		sTime = SignUtil.sign(data);
		String jsonParam = data + "&x=" + sTime;

		HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"),
				jsonParam);

		if (result.errorType == 1) {
			String msg = result.errorMessage;
			JSONObject json = null;
			try {
				json = new JSONObject(msg);

				int st = json.getInt("st");
				return (1 == st);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

}
