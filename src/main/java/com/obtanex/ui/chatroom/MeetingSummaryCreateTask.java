/*
 * Creates a meeting-summary chat topic in the background from the chosen contacts plus a meeting
 * code and theme text passed to execute. createMeeting asks the server which unregistered mobile
 * numbers now have accounts, updates each member's uid, registered flag and invite status, then
 * puts the current user first and hands the list to createSummary. createSummary stores the topic
 * and its members locally, texts members marked for invitation and pushes the first message. A
 * progress dialog covers the work; the new topic id is shown as a toast and posted to the optional
 * handler.
 */
package com.obtanex.ui.chatroom;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtanex.bll.meeting.ChatMessageSender;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.SMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSummaryCreateTask extends AsyncTask<String, Void, Long> {

	private List selectedContacts;

	private UserManager userManager;

	private Context context;

	private Handler handler;

	private ProgressDialog progressDialog = null;

	public MeetingSummaryCreateTask(Context context, UserManager userManager,
			List selectedContacts) {
		this.context = context;
		this.userManager = userManager;
		this.selectedContacts = selectedContacts;
	}

	/**
	 * Returns the id from insertTopic, which is also written into each member row, so the topic is
	 * inserted before its members.
	 */
	public long createSummary(int senderId, List inList, String meetingcode,
			String themeCn, int useSms, int linkFlag, int topicTypeFlag) {
		topicinfo topic = new topicinfo();
		topic.commandCode = 0;
		topic.chatStatus = 1;
		topic.createUid = senderId;
		// TopicDao stores the creator's name and the title, which the thread's header shows
		topic.createUser = userManager.getSetting("username");
		topic.title = themeCn;
		topic.senderAvatar = userManager.getSetting("avatarurl");
		String smsContent = "";
		// Themes of 20 characters or more are cut in the SMS text: a 25-character theme becomes
		// its first 20 characters plus "...".
		smsContent = context.getString(R.string.meeting_summary_create_msg_remind,
				topic.createUser,userManager.getSetting("phone"),
				themeCn.length() < 20 ? themeCn : themeCn.substring(0, 20)
						+ "...");
		String themeContent = context.getString(R.string.theme_content_default_prompt,
				topic.createUser, themeCn);

		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		int userCount = 0;
		if (inList != null) {
			// Builds "@name " and "uid," entries, then drops the final separator: members with
			// uids 5 and 9 give joinUserIds "5,9".
			for (Iterator i = inList.iterator(); i.hasNext();) {
				topicusercomminfo item = (topicusercomminfo) i.next();
				names.append("@" + item.uname + " ");
				ids.append(item.uid + ",");
			}
			if (names.length() > 0) {
				names.deleteCharAt(names.length() - 1);
			}
			if (ids.length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
			}
			userCount = inList.size();
		}
		topic.joinUserIds = ids.toString();
		topic.joinUser = names.toString();
		topic.joinUserCount = userCount;
		topic.message = themeContent;
		topic.role = 0;
		topic.status = 0;
		topic.useSms = useSms;
		topic.pid = 0;
		topic.kind = 0;
		topic.groupRole = 0;
		topic.time = 0;
		topic.meetingCode = meetingcode;
		topic.isRead = 0;

		String autoCode = userManager.nextTopicCode();
		topic.topicCode = autoCode;
		topic.active = 1;
		topic.type = topicTypeFlag;
		// 添加话题
		long topicId = DaoManager.getTopicDao().insertTopic(topic);

		// 添加成员
		for (int i = 0; i < inList.size(); i++) {

			topicusercomminfo tuc = (topicusercomminfo) inList.get(i);
			String phone = tuc.phone;
			tuc.topicId = topicId;
			// Members flagged for invitation get an SMS carrying the topic code and id, and are
			// then stored with inviteStatus 0.
			if (tuc.inviteStatus == 1) {
				SMS.sendReplySms(userManager.context, phone, smsContent,
						autoCode, (int) topicId, true);
				tuc.inviteStatus = 0;
			}
			DaoManager.getTopicDao().insertTopicUserComm(tuc);
		}

		// 发送第一条消息（主题内容）
		ChatMessageSender.pushAddTopic(senderId, topicId, inList,
				meetingcode, themeContent, 0,
				3, 0, senderId,
				61442, linkFlag, -1,
				topicTypeFlag, 1);
		return topicId;
	}

	/**
	 * params[0] is the meeting code and params[1] the theme text; fewer than two arguments throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Long createMeeting(String... params) {
		StringBuilder noRegPhoneNum = new StringBuilder();
		if (selectedContacts != null) {
			for (Iterator i = selectedContacts.iterator(); i.hasNext();) {
				topicusercomminfo uc = (topicusercomminfo) i.next();
				// Only unregistered members whose phone passes the 11-digit mobile check are sent
				// to the server.
				if (uc.registered == 0 && CommonUtils.isMobile11(uc.phone)) {
					noRegPhoneNum.append(uc.phone + ",");
				}
			}
			if (noRegPhoneNum.length() > 0) {
				noRegPhoneNum.deleteCharAt(noRegPhoneNum.length() - 1);
			}
			String result = checkRegistered(noRegPhoneNum.toString());
			String regPhoneNums = null;
			String regUids = null;
			// A non-null result has the form "phones#uids", each part comma-separated in matching
			// order.
			if (result != null) {
				regPhoneNums = result.split("#")[0];
				regUids = result.split("#")[1];
			}
			HashMap<String, Integer> idMap = new HashMap<String, Integer>();
			if (CommonUtils.isNotEmpty(regPhoneNums)
					&& CommonUtils.isNotEmpty(regUids)) {
				String[] phoneArray = regPhoneNums.split(",");
				String[] uidArray = regUids.split(",");
				if (phoneArray != null) {
					for (int i = 0; i < phoneArray.length; i++) {
						// Phones and uids are paired by index, so "p1,p2#7,8" maps p1 to 7 and p2
						// to 8.
						idMap.put(phoneArray[i], Integer.parseInt(uidArray[i]));
					}
				}
			}
			for (Iterator i = selectedContacts.iterator(); i.hasNext();) {
				topicusercomminfo topicUser = (topicusercomminfo) i.next();
				// Example: an unregistered member with phone p1 gets uid 7, registered 1 and
				// inviteStatus 0; a member missing from the reply with uid 0 or less stays
				// unregistered and is marked for an SMS invite.
				if (idMap.get(topicUser.phone) != null) {
					topicUser.uid = idMap.get(topicUser.phone);
					topicUser.registered = 1;
				} else {
					if (topicUser.uid > 0) {
						// do nothing
					} else {
						topicUser.registered = 0;
					}
				}
				// 未注册用户通过短信邀请
				if (topicUser.registered == 0) {
					topicUser.inviteStatus = 1;
				} else {
					topicUser.inviteStatus = 0;
				}
			}
		}

		// 添加自己为成员
		topicusercomminfo me = new topicusercomminfo();
		me.uid = userManager.getUserId();
		me.uname = userManager.getSetting("username");
		me.avatarUrl = userManager.getSetting("avatarurl");
		me.inviteStatus = 0;
		me.registered = 1;
		me.phone = userManager.getSetting("phone");// 添加参加人手机
		// A null selection skips the server check and yields a topic whose only member is the
		// current user.
		if (selectedContacts == null) {
			selectedContacts = new ArrayList();
		}
		// The current user is inserted into the same list object passed to the constructor.
		selectedContacts.add(0, me);// 总是排在第一位

		String meetingCode = params[0];
		String themeText = params[1];
		return createSummary(userManager.getUserId(),
				selectedContacts, meetingCode, themeText, 0, 0,
				1);

	}

	public String checkRegistered(String noRegPhoneNum) {
		String result = null;
		// An empty number list returns null without any request.
		if (!CommonUtils.isEmpty(noRegPhoneNum)) {
			JSONObject params = new JSONObject();
			try {
				params.put("phones", noRegPhoneNum);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String jsonStr = "";
			// The phones go as a JSON object in the p field of a POST to the URL configured under
			// "lingxiapi".
			String args = "f=checkUserReg&p=" + params.toString() + "&t=json";

			HttpResult stateResult = HttpClient.post(
					ConfigReader.getProperty("lingxiapi"),
					args);
			try {
				// When errorType is 1, errorMessage is parsed as the JSON reply; st must be 1 and
				// both regphones and uids non-empty to produce a result.
				if (stateResult.errorType == 1) {
					jsonStr = stateResult.errorMessage;
					JSONObject jsonObj = new JSONObject(jsonStr);
					int st = jsonObj.getInt("st");
					if (st == 1) {
						String regPhoneNums = jsonObj.getString("regphones");
						String regUids = jsonObj.getString("uids");
						if (CommonUtils.isNotEmpty(regPhoneNums)
								&& CommonUtils.isNotEmpty(regUids)) {

							result = regPhoneNums + "#" + regUids;
						}
					}
				}
			} catch (Exception e) {
				// Any failure is only printed, and the method returns null as if no number were
				// registered.
				e.printStackTrace();
			}
		}
		return result;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	protected void showResult(Long result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result > 0) {
			Toast.makeText(context, "创建成功!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "创建失败!", Toast.LENGTH_SHORT).show();
		}
		if (handler != null) {
			Message msg = Message.obtain();
			// The handler gets what 10 with the topic id in obj, whether or not creation
			// succeeded.
			msg.what = 10;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected Long doInBackground(String... arg0) {
		return createMeeting(arg0);
	}

	@Override
	protected void onPostExecute(Long result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(context,
				context.getString(R.string.INFO_LOGINING));
		// The dialog can't be dismissed by touching outside it, so it stays up until
		// onPostExecute.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

}
