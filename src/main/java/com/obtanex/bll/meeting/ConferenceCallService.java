/*
 * Client-side service for conference calls and account statements. It builds request bodies from
 * the session user and call members, posts them to the API address read from the "lingxiapi"
 * property, and on a reply whose "st" is 1 mirrors the change into the local meeting or note
 * database through DaoManager. Meeting and member methods identify the room by
 * MessageInfo.senderName, the value createMeeting stores from the reply's "roomid". Most encrypted
 * requests follow the same order: RSA-encrypt the JSON, build the form string, sign that string,
 * then append the signature as "x". Read-only lookups go straight to the DAOs without any network
 * call.
 */
package com.obtanex.bll.meeting;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CacheRecord;
import com.obtanex.dal.model.CallMember;
import com.obtanex.dal.model.ChatRecord;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.GroupInfo;
import com.obtanex.dal.model.MessageInfo;
import com.obtanex.dal.model.PageInfo;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.JoinUtil;
import com.obtanex.util.Logger;
import com.obtanex.util.RsaEncryptor;
import com.obtanex.util.SignUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceCallService {
	/**
	 * Supplies the user id, the "phone", "username" and "avatarurl" settings, the group manager
	 * used by loadTalkRecords, and the store that chargeUser writes to.
	 */
	UserManager session = null;
	/**
	 * Maps a talk record's groupId to the notice that loadTalkRecords rebuilt for it. This class
	 * only adds entries, so once the map is non-empty every later loadTalkRecords call starts a
	 * sync thread.
	 */
	Map roomNames = new HashMap();

	public ConferenceCallService(UserManager session) {
		this.session = session;
	}

	public MessageInfo getLatestMeeting() {
		// The session's own phone and the count 1 go to the DAO; only the first element of the
		// returned list is used, and null is returned when the list is null or empty.
		List list = DaoManager.getMeetingDao().getConferenceCallsByPhone(
				session.getSetting("phone"), 1);
		if (list != null && list.size() > 0) {
			return (MessageInfo) list.get(0);
		}
		return null;
	}

	public MessageInfo findMeeting(String roomId) {
		return DaoManager.getMeetingDao().findConferenceCallByMeetId(roomId);
	}

	public ConferenceCallUserInfo findMeetingMember(long meetingId, String phone) {
		return DaoManager.getMeetingDao().findConferenceMember(meetingId, phone);
	}

	/**
	 * Returns paging info for the income statement. Pages are fetched when the page is 1 or when
	 * forced, or when the note database does not mark the page finished. A finished page returns a
	 * PageInfo holding only the current page and page size, with no network call. The method
	 * returns null when the fetch yields no result or the reply's "st" is not 1.
	 */
	public PageInfo loadIncomePage(int pageno, int pagesize, boolean force_load) {
		// page=page&pagesize=pagesize，
		HttpResult hr = null;
		PageInfo pageInfo = null;
		if (pageno == 1) {
			hr = fetchIncomeDetails(pageno, pagesize);
		} else if (force_load) {
			hr = fetchIncomeDetails(pageno, pagesize);
		} else {
			boolean has = DaoManager.getNoteDatabase().isRechargePageFinished(pageno,
					pagesize);
			if (has) {
				pageInfo = new PageInfo();
				pageInfo.setCurpage(pageno);
				pageInfo.setPagesize(pagesize);
			} else {
				hr = fetchIncomeDetails(pageno, pagesize);
			}
		}
		if (hr != null) {
			try {
				// This parse runs without checking errorType; a body that is not JSON ends in the
				// catch below, and pageInfo stays null.
				JSONObject jobj = new JSONObject(hr.errorMessage);
				int ret = jobj.getInt("st");
				if (ret == 1) {
					pageInfo = new PageInfo(jobj.getJSONObject("page"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pageInfo;
	}

	/**
	 * Downloads one page of talk records, converts each into a GroupInfo with CallMember entries,
	 * and saves the page through saveMeetRecords. The request is plain JSON and has no signature.
	 * GroupInfo fields are reused: groupName holds the room id, maxMembers the duration, ownerName
	 * the member names, and notice the joined phone numbers.
	 */
	public HttpResult fetchTalkRecords(int pagenum, int pagesize) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("userid", session.getUserId());
			jobj.put("page", pagenum);
			jobj.put("pagesize", pagesize);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		String str = "f=talkcord&p=" + jobj.toString() + "&t=json";
		HttpResult hr = null;
		try {
			hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), str);
			if (hr.errorType == 1) {
				JSONObject jsonObj = new JSONObject(hr.errorMessage);
				int ret = jsonObj.getInt("st");
				if (ret == 1) {
					String phone = session.getSetting("phone");
					String username = session.getSetting("username");
					String avatarurl = session.getSetting("avatarurl");
					JSONArray list = jsonObj.getJSONArray("list");
					if (list != null) {
						List lst = new ArrayList();
						for (int i = 0; i < list.length(); i++) {
							GroupInfo groupInfo = new GroupInfo();
							JSONObject jobj2 = list.getJSONObject(i);
							groupInfo.groupName = jobj2.getString("roomid");
							groupInfo.memberCount = jobj2.getInt("Actornum");//参与人数
							if (jobj2.has("longtime")) {
								groupInfo.maxMembers = jobj2.getInt("longtime");//通话时长
							}
							// The start time must match yyyy-MM-dd HH:mm:ss; a ParseException
							// lands in the outer catch and abandons the whole page before anything
							// is saved.
							String ctime = jobj2.getString("starttime");
							groupInfo.createTime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss").parse(ctime);
							JSONArray actors = null;
							StringBuilder nameStrs = new StringBuilder();
							if(!jobj2.isNull("actors")){
								actors = jobj2.getJSONArray("actors");
							}
							List lst1 = new ArrayList();
							if (actors != null) {
								groupInfo.members = new ArrayList();
								for (int j = 0; j < actors.length(); j++) {
									CallMember cm = new CallMember();
									cm.meetId = groupInfo.groupName;
									String mobile = actors.getJSONObject(j).getString("phone");
									cm.longTime = actors.getJSONObject(j).getInt("longtimes");
									// A cardinal above 1 scales the member's time and marks the
									// number with a leading "+". For example, longtimes 5 with
									// cardinal 3 gives longTime 15.
									long value = actors.getJSONObject(j).getLong("cardinal");
									if(value>1){
										cm.longTime = (int) (value*cm.longTime);
										mobile = "+"+mobile;
									}
									// The first character is dropped only when
									// CommonUtils.isMobileNumber accepts the rest. Otherwise every
									// "w" becomes "#", which reverses the encoding the add and
									// remove methods apply before sending.
									if(CommonUtils.isMobileNumber(mobile.substring(1))){
										mobile = mobile.substring(1);
									}else{
										if(mobile.contains("w")){
											mobile = mobile.replace("w", "#");
										}
									}
									cm.phone = mobile;
									lst1.add(mobile);
									JSONObject actorjson = actors.getJSONObject(j);
									if(!actorjson.isNull("uid")){
										cm.uid =  actors.getJSONObject(j).getInt("uid");
									}
									if(!actorjson.isNull("isreg")){
										cm.isReg = actors.getJSONObject(j).getInt("isreg");
									}
									
									// The display name comes first from a saved contact with that
									// phone. If there is none and the phone is the session's own,
									// the session username and avatar are used; otherwise the
									// phone number itself is the name.
									contactinfo contact = DaoManager.getContactDao().getContactByMobile(cm.phone);
									if(contact != null){
										cm.name = contact.name;
										cm.headpic = contact.headpic;
									}else if(cm.phone.equals(phone)){
										cm.name = username;
										cm.headpic = avatarurl;
									}else{
										cm.name = cm.phone;
									}
									// Each name is followed by the separator, and the trailing
									// separator is cut below. For example, names A and B give
									// "A、B".
									nameStrs.append(cm.name+"、");
									groupInfo.members.add(cm);
								}
							}
							if(nameStrs!=null && CommonUtils.isNotEmpty(nameStrs.toString())){
								nameStrs.deleteCharAt(nameStrs.length()-1);
							}
							// Joins the converted phone numbers with JoinUtil and stores them as
							// notice; loadTalkRecords rebuilds the same value when a stored notice
							// is empty.
							String groupTitle = JoinUtil.join(lst1);
							groupInfo.ownerName = nameStrs.toString();
							groupInfo.notice = groupTitle;
							lst.add(groupInfo);
						}
						DaoManager.getMeetingDao().saveMeetRecords(lst);
					}
				}
			}
		} catch (Exception e4) {
			e4.printStackTrace();
			// If the post itself threw, hr is still null and null is returned. If parsing or
			// saving threw, the exception message fills an empty errorMessage so callers see a
			// reason.
			if (hr != null
					&& CommonUtils.isEmpty(hr.errorMessage)) {
				hr.errorMessage = e4
						.getMessage();
			}
		}
		return hr;
	}

	/**
	 * Asks the server to close the room named by msg.senderName. The local record is closed
	 * through the DAO only after the server replies with "st" 1.
	 */
	public HttpResult closeMeeting(MessageInfo msg) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("userid", session.getUserId());
			jobj.put("meet", msg.senderName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String str = "f=meetclose&p=" + RsaEncryptor.encryptRsa(jobj.toString()) + "&t=json";
		// The signature covers the full string built so far, including "&t=json", so it must be
		// computed after the form string is complete and appended last.
		str = str + "&x=" + SignUtil.sign(str);
		HttpResult hr = null;
		try {
			hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), str);
			if (hr.errorType == 1) {
				JSONObject jsonObj = new JSONObject(hr.errorMessage);
				int ret = jsonObj.getInt("st");
				if (ret == 1) {
					DaoManager.getMeetingDao().closeMeeting(msg.senderName);
				}
			}
		} catch (Exception e5) {
			e5.printStackTrace();
			if (hr != null
					&& CommonUtils.isEmpty(hr.errorMessage)) {
				hr.errorMessage = e5.getMessage();
			}
		}
		return hr;
	}

	/**
	 * The removal request is unencrypted and unsigned. On success the member's stored status
	 * becomes 12, keyed by the member's original mobile and not by the encoded form that was sent.
	 */
	public HttpResult removeMeetingMember(MessageInfo msg, ConferenceCallUserInfo member) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("userid", session.getUserId());
			jobj.put("meet", msg.senderName);
			String mobile = member.mobile;
			// Numbers that isMobileNumber rejects have "#" replaced with "w" and every "+"
			// replaced with "n". For example, "+44#12" is sent as "n44w12", while an accepted
			// mobile is sent with "0" prepended.
			if(!CommonUtils.isMobileNumber(mobile)){
				if(mobile.contains("#")){
					mobile = mobile.replace("#", "w");
				}
				if(mobile.startsWith("+")){
					mobile = mobile.replace('+', 'n');
				}
				jobj.put("join", mobile);
			}else{
				jobj.put("join","0"+member.mobile);
			    
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String str = "f=meetremove&p=" + jobj.toString() + "&t=json";
		HttpResult hr = null;
		try {
			hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), str);
			if (hr.errorType == 1) {
				JSONObject jsonObj = new JSONObject(hr.errorMessage);
				int ret = jsonObj.getInt("st");
				if (ret == 1) {
					DaoManager.getMeetingDao().updateConferenceStatus(msg.senderName, member.mobile, 12);
				}
			}
		} catch (Exception e5) {
			e5.printStackTrace();
			if (hr != null
					&& CommonUtils.isEmpty(hr.errorMessage)) {
				hr.errorMessage = e5.getMessage();
			}
		}
		return hr;
	}

	/**
	 * Adds several members in one encrypted request with a comma-separated join list. For example,
	 * "13800000000" and "+44#1" give "013800000000,n44w1" when the first passes isMobileNumber. An
	 * empty or null list returns null without a request.
	 */
	public HttpResult addMeetingMembers(MessageInfo msg,
			List memberList) {
		HttpResult hr = null;
		if (memberList != null && memberList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < memberList.size(); i++) {
				if(!CommonUtils.isMobileNumber(((ConferenceCallUserInfo)memberList.get(i)).mobile)){
					String mobile = ((ConferenceCallUserInfo)memberList.get(i)).mobile;
					if(mobile.contains("#")){
						mobile = mobile.replace("#", "w");
					}
					if(mobile.startsWith("+")){
						mobile = mobile.replace('+', 'n');
					}
					sb.append(mobile + ",");
				}else{
					sb.append("0"+((ConferenceCallUserInfo) memberList.get(i)).mobile + ",");
				}
			}
			// Removes the comma left after the last entry; sb is never empty at this point because
			// the list has at least one member.
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("userid", session.getUserId());
				jobj.put("meet", msg.senderName);
				jobj.put("join", sb.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String str = "f=meetadd&p=" + RsaEncryptor.encryptRsa(jobj.toString()) + "&t=json";
			str = str + "&x=" + SignUtil.sign(str);
			try {
				hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), str);
				if (hr.errorType == 1) {
					JSONObject jsonObj = new JSONObject(hr.errorMessage);
					int ret = jsonObj.getInt("st");
					if (ret == 1) {
						// Sets state 1 on the caller's own member objects before saving them, so
						// the caller's list reflects the change too.
						for (int i = 0; i < memberList.size(); i++) {
							ConferenceCallUserInfo mci = (ConferenceCallUserInfo) memberList
									.get(i);
							mci.state = 1;
						}
						DaoManager.getMeetingDao().saveConferenceMembers(msg, memberList);
					}
				}
			} catch (Exception e5) {
				// Unlike the other methods, any exception here discards the result, so a
				// successful post followed by a failed save still returns null.
				e5.printStackTrace();
				hr = null;
			}
		}
		return hr;
	}

	/**
	 * operType 2 sends meet_setmute; any other value sends meet_recovermute. Numbers go in a JSON
	 * array rather than a comma string, and accepted mobiles are sent without the "0" prefix. With
	 * no try block around the post, the result is returned unchanged and the local database is not
	 * updated.
	 */
	public HttpResult setMemberMute(MessageInfo msg,
			List removeList, int operType) {
		HttpResult hr = null;
		if (removeList != null && removeList.size() > 0) {
			JSONArray arr = new JSONArray();
			for (int i = 0; i < removeList.size(); i++) {
				if(!CommonUtils.isMobileNumber(((ConferenceCallUserInfo)removeList.get(i)).mobile)){
					String mobile = ((ConferenceCallUserInfo)removeList.get(i)).mobile;
					if(mobile.contains("#")){
						mobile = mobile.replace("#", "w");
					}
					if(mobile.startsWith("+")){
						mobile = mobile.replace('+', 'n');
					}
					arr.put(mobile);
				}else{
					arr.put(((ConferenceCallUserInfo) removeList.get(i)).mobile);
				}
			}
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("userid", session.getUserId());
				jobj.put("meet", msg.senderName);
				jobj.put("join", arr);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String s = jobj.toString();
			Logger.info("shutUp", s);
			String str = "f=" + (operType == 2 ? "meet_setmute" : "meet_recovermute")
					+ "&p=" + RsaEncryptor.encryptRsa(s) + "&t=json";
			str = str + "&x=" + SignUtil.sign(str);
			hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), str, 10000);
		}
		return hr;
	}

	/**
	 * Sends an arbitrary command to any URL as RSA-encrypted, signed JSON built from params;
	 * unlike the fixed meeting methods, it does not add "&t=json". Every key must be a String,
	 * since each key is cast. The request is always logged, but the reply body is logged only when
	 * errorType is 1.
	 */
	public HttpResult callUrl(String urlString, String command, Map params,
			int timeout) {
		String str = "";
		JSONObject jobj = new JSONObject();
		try {
			Set set = params.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				jobj.put(((String) me.getKey()), me.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		str = "f=" + command + "&p=" + RsaEncryptor.encryptRsa(jobj.toString());
		str = str + "&x=" + SignUtil.sign(str);
		Logger.info("HttpRequest", command + "::" + str);
		HttpResult result = HttpClient.post(urlString, str, timeout);
		if (result.errorType == 1) {
			Logger.info("HttpRequest", command + ":::::::::"
					+ result.errorMessage);
		}
		return result;
	}

	public HttpResult callApi(String command, Map params) {
		// Uses the configured API address with a fixed 10000 timeout.
		return callUrl(ConfigReader.getProperty("lingxiapi"), command, params, 10000);
	}

	public HttpResult callApiWithTimeout(String command, Map params,int timeout) {
		return callUrl(ConfigReader.getProperty("lingxiapi"), command, params, timeout);
	}

	/**
	 * Creates a meeting hosted by the session phone, sent as "0" plus the phone. Members with an
	 * empty mobile or the session's own phone are left out of the join string. Every member in the
	 * list still gets a state and is saved with the meeting. An empty or null list returns null
	 * without a request.
	 */
	public HttpResult createMeeting(ArrayList memberList,boolean isNeedCallSelfFirst,boolean isWebClient) {
		HttpResult hr = null;
		if (memberList != null && memberList.size() > 0) {
			String username = session.getSetting("username");
			String phone = session.getSetting("phone");
			String avatarurl = session.getSetting("avatarurl");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < memberList.size(); i++) {
				if (!CommonUtils.isEmpty(((ConferenceCallUserInfo) memberList
						.get(i)).mobile)
						&& !((ConferenceCallUserInfo) memberList.get(i)).mobile
								.equals(phone)) {
					if(!CommonUtils.isMobileNumber(((ConferenceCallUserInfo)memberList.get(i)).mobile)){
						String mobile = ((ConferenceCallUserInfo)memberList.get(i)).mobile;
						if(mobile.contains("#")){
							mobile = mobile.replace("#", "w");
						}
						if(mobile.startsWith("+")){
							mobile = mobile.replace('+', 'n');
						}
						sb.append(mobile + ",");
					}else{
						sb.append("0"+((ConferenceCallUserInfo) memberList.get(i)).mobile + ",");
					}
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("userid", session.getUserId());
				jobj.put("emcee", "0"+phone);
				jobj.put("join", sb.toString());
				// flag 2 is sent only when the host should not be called first; when flag is
				// absent, the server's default applies.
				if(!isNeedCallSelfFirst) jobj.put("flag", 2); 
				jobj.put("silence", 0);//0不禁言
				if(isWebClient){
					jobj.put("web", "webclntwww");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String str = "f=meetapply&p=" + RsaEncryptor.encryptRsa(jobj.toString()) + "&t=json";
			str = str + "&x=" + SignUtil.sign(str);
			try {
				hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), str, 10000);
				if (hr.errorType == 1) {
					JSONObject jsonObj = new JSONObject(hr.errorMessage);
					int ret = jsonObj.getInt("st");
					if (ret == 1) {
						// The reply's roomid becomes senderName, the key every other meeting
						// method sends as "meet". The idncode value is stored as senderId.
						String meetingName = jsonObj.getString("roomid");
						String meeting_uid = jsonObj.getString("idncode");
						MessageInfo msg = new MessageInfo();
						msg.senderName = meetingName;
						msg.senderId = meeting_uid;
						msg.content = phone;
						msg.receiverId = username;
						msg.messageType = 1;
						for(int i = 0;i<memberList.size();i++){
							ConferenceCallUserInfo mci = (ConferenceCallUserInfo)memberList.get(i);
							// When the host is not called first, only the first list element gets
							// state 13 and every other member gets 1, whatever the first element's
							// mobile is.
							if(!isNeedCallSelfFirst && i == 0){
								mci.state = 13;
							}else{
								mci.state = 1;
							}
						}
						msg.members = memberList;
						DaoManager.getMeetingDao().saveConferenceCall(msg);
					}
				}
			} catch (Exception e4) {
				e4.printStackTrace();
				if (hr != null
						&& CommonUtils.isEmpty(hr.errorMessage)) {
					hr.errorMessage = e4
							.getMessage();
				}
			}
		}
		return hr;
	}

	/**
	 * Downloads requestUrl into dirPath/filename, creating the directory if needed, with 10-second
	 * connect and read timeouts. A non-200 status, a null entity stream or any exception returns
	 * null. An exception during the copy leaves any partially written file on disk.
	 */
	public File downloadFile(String requestUrl, String dirPath, String filename) {
		File f = null;
		FileOutputStream fos = null;
		InputStream is = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		URI uri = URI.create(requestUrl);
		HttpGet httpRequest = new HttpGet(uri);
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				if (is != null) {
					File dir = new File(dirPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					f = new File(dir, filename);
					// FileOutputStream truncates an existing file of the same name before writing.
					fos = new FileOutputStream(f);
					byte[] buf = new byte[1024];
					int ch = -1;
					while ((ch = is.read(buf)) != -1) {
						fos.write(buf, 0, ch);
					}
					fos.flush();
					is.close();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			httpClient.getConnectionManager().shutdown();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return f;
	}

	/**
	 * Reads a page of stored talk records. Any record with an empty notice has it rebuilt from the
	 * members' phones, and that notice is then used to look up a topic group. A matching group's
	 * groupName and groupOwner are copied into ownerId and groupAvatar. A CacheSyncTask thread is
	 * started whenever roomNames holds entries.
	 */
	public List loadTalkRecords(int pagenum, int pagesize, String phone) {
		List lst = DaoManager.getMeetingDao().getMeetRecordPage(pagenum, pagesize, phone);
		Iterator iter = lst.iterator();
		while (iter.hasNext()) {
			GroupInfo entity = (GroupInfo)iter.next();
			String notice = entity.notice;
			if(CommonUtils.isEmpty(notice)){
				// A record with an empty notice must have a non-null member list, or iterating it
				// throws.
				List members = entity.members;
				List list = new ArrayList();
				Iterator iter1 = members.iterator();
				while(iter1.hasNext()){
					CallMember cm = (CallMember)iter1.next();
					list.add(cm.phone);
				}
				notice = JoinUtil.join(list);
				entity.notice = notice;
				roomNames.put(entity.groupId, notice);
			}
			TopicGroupInfo topicInfo = session.groupManager.getGroupByName(notice);
			if(topicInfo != null){
				entity.ownerId = topicInfo.groupName;
				entity.groupAvatar = topicInfo.groupOwner;
			}
		}
		if(roomNames.size()>0){
			new Thread(new CacheSyncTask(this)).start();
		}
		return lst;
	}

	public void setMeetingField(int meetingId, String roomName) {
		DaoManager.getMeetingDao().updateMeetingNameStr(meetingId, roomName);
	}

	/**
	 * Charges the user whose id is passed in, not the session user, using a plain, unsigned
	 * request. On "st" 1 it stores the setting "pay_user" plus the id as "1" and returns true. Any
	 * other reply, or a JSONException, returns false. Other exceptions propagate.
	 */
	public boolean chargeUser(int id) {
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("userid", id);
			String str = "f=consumeuser&p=" + jobj.toString() + "&t=json";
			HttpResult hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), str);
			if (hr.errorType == 1) {
				JSONObject jsonObj = new JSONObject(hr.errorMessage);
				int ret = jsonObj.getInt("st");
				if (ret == 1) {
					this.session.saveSetting("pay_user" + id, "1");
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getMeetingCount() {
		return DaoManager.getMeetingDao().countMeetings();
	}

	public GroupInfo findTalkRecord(String roomId) {
		return DaoManager.getMeetingDao().findMeetRecordByMeetId(roomId);
	}

	/**
	 * Passes 0 as the timeout to HttpClient.
	 */
	public HttpResult callApiNoTimeout(String command, Map params) {
		return callUrl(ConfigReader.getProperty("lingxiapi"), command, params, 0);
	}

	/**
	 * Posts params as plain JSON with no encryption, no signature and no "&t=json". The logging
	 * rules match callUrl.
	 */
	public HttpResult callPlainUrl(String urlString, String command, Map params,int timeout) {
		JSONObject jobj = new JSONObject();
		try {
			Set set = params.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				jobj.put(((String) me.getKey()), me.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = "f=" + command + "&p=" + jobj.toString();
		Logger.info("HttpRequest", command + "::" + str);
		HttpResult result = HttpClient.post(urlString, str, timeout);
		if (result.errorType == 1) {
			Logger.info("HttpRequest", command + ":::::::::"
					+ result.errorMessage);
		}
		return result;
	}

	/**
	 * Adds one member using the same encrypted, signed meetadd request as addMeetingMembers. On
	 * success, only that member's stored status is updated to 11, keyed by its original mobile.
	 */
	public HttpResult addMeetingMember(MessageInfo msg,	ConferenceCallUserInfo member) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("userid", session.getUserId());
			jobj.put("meet", msg.senderName);
			String mobile = member.mobile;
			if(!CommonUtils.isMobileNumber(mobile)){
				if(mobile.contains("#")){
					mobile = mobile.replace("#", "w");
				}
				if(mobile.startsWith("+")){
					mobile = mobile.replace('+', 'n');
				}
				jobj.put("join", mobile);
			}else{
				jobj.put("join","0" + member.mobile);
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String str = "f=meetadd&p=" + RsaEncryptor.encryptRsa(jobj.toString())	+ "&t=json";
		str = str + "&x=" + SignUtil.sign(str);
		HttpResult hr = null;
		try {
			hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), str);
			if (hr.errorType == 1) {
				JSONObject jsonObj = new JSONObject(hr.errorMessage);
				int ret = jsonObj.getInt("st");
				if (ret == 1) {
					DaoManager.getMeetingDao().updateConferenceStatus(msg.senderName, member.mobile, 11);
				}
			}
		} catch (Exception e5) {
			e5.printStackTrace();
			if (hr != null
					&& CommonUtils.isEmpty(hr.errorMessage)) {
				hr.errorMessage = e5.getMessage();
			}
		}
		return hr;
	}

	public List findMeetings(int pagenum, int pagesize, String phone) {
		return DaoManager.getMeetingDao().getMeetRecordPageExcluding(pagenum, pagesize, phone);
	}

	/**
	 * Follows the same fetch-or-skip rules as loadIncomePage, using the consume tables. It also
	 * returns null when a successful reply has no "page" object.
	 */
	public PageInfo loadOutlayPage(int pageno, int pagesize,boolean force_load) {
		// page=page&pagesize=pagesize，
		HttpResult hr = null;
		PageInfo pageInfo = null;
		if (pageno == 1) {
			hr = fetchOutlayDetails(pageno, pagesize);
		} else if (force_load) {
			hr = fetchOutlayDetails(pageno, pagesize);
		} else {
			boolean has = DaoManager.getNoteDatabase().isConsumePageFinished(pageno, pagesize);
			if (has) {
				pageInfo = new PageInfo();
				pageInfo.setCurpage(pageno);
				pageInfo.setPagesize(pagesize);
			} else {
				hr = fetchOutlayDetails(pageno, pagesize);
			}
		}
		if (hr != null) {
			try {
				JSONObject jobj = new JSONObject(hr.errorMessage);
				int ret = jobj.getInt("st");
				if (ret == 1) {
					if(jobj.has("page")){
						pageInfo = new PageInfo(jobj.getJSONObject("page"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pageInfo;
	}

	/**
	 * Fetches one page of income rows and inserts them through insertRecharges. The preference
	 * "clearRechageNoteTime_" plus the user id holds a cutoff time. The returned result is the raw
	 * reply even when the rows were stored.
	 */
	public HttpResult fetchIncomeDetails(int pageno, int pagesize) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("userid", session.getUserId());
			jobj.put("page", pageno);
			jobj.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = "f=my_incomedetails&p=" + RsaEncryptor.encryptRsa(jobj.toString())	+ "&t=json";
		str = str + "&x=" + SignUtil.sign(str);
		HttpResult hr = null;
		try {
			hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"),	str);
			if (hr.errorType != 1)
				return hr;
			JSONObject jsonObj = new JSONObject(hr.errorMessage);
			int ret = jsonObj.getInt("st");
			if (ret != 1)
				return hr;
			JSONArray jArr = jsonObj.getJSONArray("list");
			if (jArr == null)
				return hr;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List cacheList = new ArrayList();
			long[] deleteTime = new long[1];
			String key = "clearRechageNoteTime_"
					+ session.getUserId();
			// Unboxes the stored cutoff; rows at or before this time stop the loop.
			long t1 = (Long) DaoManager.getPreferenceStore().getPreference(long.class, key);
			deleteTime[0] = t1;
			int length = jArr.length();
			for (int i = 0; i < length; i++) {
				JSONObject chatRecord = jArr.getJSONObject(i);
				String etime = chatRecord.getString("ctime");
				Date etime_date = sdf.parse(etime);
				// The loop breaks at the first such row, so no later row in the list is examined,
				// even a newer one.
				if (etime_date.getTime() <= deleteTime[0]) {
					break;
				}
				int rtype = chatRecord.getInt("rtype");
				String money = chatRecord.getString("money");
				// 用户名
				String uname = chatRecord.getString("uname");
				CacheRecord cd = new CacheRecord();
				// Every row gets cacheState 1 except the last row of a page of 10 or more. For
				// example, with 10 rows, rows 0 to 8 are marked and row 9 is not; with 7 rows, all
				// are marked.
				if (i != length - 1 || length < 10) {
					cd.cacheState = 1;
				}
				cd.cacheType = rtype;
				cd.cacheTime = etime_date.getTime();
				cd.cacheValue = money + "元";
				cd.cacheKey = uname;
				cacheList.add(cd);
			}
			// Rows collected before an exception are not inserted, because the exception skips
			// this call.
			List lst = DaoManager.getNoteDatabase().insertRecharges(cacheList);
			if (lst.size() > 0) {
				Logger.info("requestRechageNoteData", "向数据库插入数据成功" + lst.size());
			}
		} catch (Exception e4) {
			e4.printStackTrace();
			if (hr != null
					&& CommonUtils.isEmpty(hr.errorMessage)) {
				hr.errorMessage = e4.getMessage();
			}
		}
		return hr;
	}

	/**
	 * Fetches one page of spending rows, skips those already stored, and inserts the rest through
	 * insertConsumes. An empty list returns before the cutoff preference "clearConsumeNoteTime_"
	 * plus the user id is read.
	 */
	public HttpResult fetchOutlayDetails(int pageno, int pagesize) {
		//page	当前页
		//pagesize	返回条数
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("userid", session.getUserId());
			jobj.put("page", pageno);
			jobj.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = "f=my_outlaydetails&p=" + RsaEncryptor.encryptRsa(jobj.toString()) + "&t=json";
		str = str + "&x=" + SignUtil.sign(str);
		HttpResult hr = null;
		try {
			hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"),	str);
			if (hr.errorType != 1)
				return hr;
			JSONObject jsonObj = new JSONObject(hr.errorMessage);
			int ret = jsonObj.getInt("st");
			if (ret != 1)
				return hr;
			JSONArray jArr = jsonObj.getJSONArray("list");
			if (jArr == null)
				return hr;
			if(jArr.length()==0)
				return hr;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List cacheList = new ArrayList();
			long[] deleteTime = new long[1];
			String key = "clearConsumeNoteTime_"
					+ session.getUserId();
			long t1 = (Long) DaoManager.getPreferenceStore().getPreference(long.class, key);
			deleteTime[0] = t1;
			int length = jArr.length();
			for (int i = 0; i < length; i++) {
				JSONObject chatRecord = jArr.getJSONObject(i);
				String rcdId = chatRecord.getString("id");
				// records already stored are skipped
				if(DaoManager.getNoteDatabase().getConsumeByRelationId(rcdId.hashCode())!=null){
					continue;
				}
				ChatRecord cr = new ChatRecord();
				// The hash of the server's id string is stored in readState; it is the key the
				// duplicate check above looks up.
				cr.readState = rcdId.hashCode();
				int rtype = chatRecord.getInt("rtype");
				
				//money	金额
				//balance 余额
				String money = chatRecord.getString("money");
				// Each key read here must be present in the row; a missing one throws, which jumps
				// to the catch and skips insertConsumes for the whole page.
				String balance = chatRecord.getString("balance");
				//ctime	开始时间
				//etime	结束时间
				//price	价格
				String ctime = chatRecord.getString("ctime");
				String etime = chatRecord.getString("etime");
				String price = chatRecord.getString("price");
				//uname	用户名
				//isfriend	是否好友
				String uname = chatRecord.getString("uname");
				int isfriend = chatRecord.getInt("isfriend");
				int longtime = chatRecord.getInt("longtimes");
				Date etime_date = sdf.parse(ctime);
				// Stops at the first row at or before the clear time, as the income rows do.
				if (etime_date.getTime() <= deleteTime[0]) {
					break;
				}
				// Uses the same rule as the income rows: all rows are flagged except the last row
				// of a page of 10 or more.
				if (i != length - 1 || length < 10) {
					cr.recordFlag = 1;
				}
				cr.recordType = rtype;
				cr.recordTime = sdf.parse(ctime).getTime();
				cr.recordPath = price + "/分钟";
				cr.recordText = uname;
				// Type 1 rows describe the charge from money and type 5 rows from balance. Rows of
				// any other type keep recordUrl unset.
				switch(cr.recordType){
				case 1:
					cr.recordUrl = "通话时长"+longtime+"分钟, 金额:"+money + "元";
					break;
				case 5:
					cr.recordUrl = "通话时长"+longtime+"分钟, 金额:"+balance + "元";
					break;
				}
				cacheList.add(cr);
			}
			List lst = DaoManager.getNoteDatabase().insertConsumes(cacheList);
			if (lst.size() > 0) {
				Logger.info("requestConsumeNoteData", "向数据库插入数据成功" + lst.size());
			}
		} catch (Exception e4) {
			e4.printStackTrace();
			if (hr != null
					&& CommonUtils.isEmpty(hr.errorMessage)) {
				hr.errorMessage = e4.getMessage();
			}
		}
		return hr;
	}

	/**
	 * Builds and sends the request exactly as callPlainUrl does.
	 */
	public HttpResult callPlainUrlAlt(String urlString, String command,
			Map params, int timeout) {
		JSONObject jobj = new JSONObject();
		try {
			Set set = params.entrySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				jobj.put((String) me.getKey(), me.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = "f=" + command + "&p=" + jobj.toString();
		Logger.info("HttpRequest", command + "::" + str);
		HttpResult result = HttpClient.post(urlString, str, timeout);
		if (result.errorType == 1) {
			Logger.info("HttpRequest", command + ":::::::::"
					+ result.errorMessage);
		}
		return result;
	}

	public void updateMemberStatus(MessageInfo msg,ConferenceCallUserInfo member) {
		// A local-only update that stores the member's current talkState under the room id and the
		// member's mobile.
		DaoManager.getMeetingDao().updateTalkStateByMeetId(msg.senderName, member.mobile, member.talkState);
	}

	/**
	 * Requests the Weixin configuration with the user id under "uid" rather than "userid",
	 * encrypted and signed, with a 10000 timeout. The result is returned without parsing or local
	 * storage.
	 */
	public HttpResult getWeixinConfig(){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("uid", session.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = "f=get_weixin_config&p=" + RsaEncryptor.encryptRsa(jobj.toString())	+ "&t=json";
		str = str + "&x=" + SignUtil.sign(str);
		return HttpClient.post(ConfigReader.getProperty("lingxiapi"), str, 10000);
	}
}
