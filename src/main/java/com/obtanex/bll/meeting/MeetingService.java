package com.obtanex.bll.meeting;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.util.Log;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.bll.service.MeetingPushHandler;
import com.obtanex.bll.service.PushMessageHandler;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceUserInfo;
import com.obtanex.dal.model.HistoryInfo;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MemberRecord;
import com.obtanex.dal.model.PageInfo;
import com.obtanex.dal.model.TopicRecord;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.alarm.Alarm;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.ContactHelper;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.RsaEncryptor;
import com.obtanex.util.SignUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议服务
 * 
 * @see 向服务器提交会议相关请求（创建、呼叫、禁言、分组等），并同步本地会议数据；
 */
public class MeetingService
{
	/**
	 * Account whose user id goes into each request body that carries one, and whose stored
	 * settings supply the caller's "username", "phone" and "avatarurl"; it also keeps the
	 * "load_meeting_group" flag read by isMeetingGroupLoaded.
	 */
	private UserManager account = null;

	/**
	 * Keeps the account for later calls; nothing is requested here, so a null account only fails
	 * once a method reads from it.
	 */
	public MeetingService(UserManager account)
	{
		this.account = account;
	}
	
	/**
	 * Inserts or updates a reminder and always returns 0. An alarm with a positive id is treated
	 * as already stored and updated in place; otherwise it is scheduled, and the new id is written
	 * as the meeting's remind alarm id in the database only, not on any Meeting object.
	 * scheduleAlarm copies a positive meeting.alarmId into alarm.id, so a meeting holding alarm id
	 * 7 updates alarm 7 instead of adding a second one.
	 */
	public int saveAlarm(int meetingId, Alarm alarm)
	{
		if(alarm.id > 0)
		{
			DaoManager.getAlarmDao().updateAlarm(alarm);
		}
		else
		{
			int id = DaoManager.getAlarmDao().scheduleAlarm(alarm);
			DaoManager.getMeetingDao().updateRemindAlarmId(meetingId, id);
		}
		
		return 0;
	}
	
	/**
	 * Stores an outgoing meeting message locally and then posts it without waiting, returning the
	 * local row id, or -1 when no meeting with this server id is cached. The row is inserted first
	 * with sendState 1, so its id can go into the JSON as "lid" and into RequestSender as the last
	 * argument, and updateMessageRecord takes that same id.
	 */
	public long sendTopicMessage(int meetingId, String text, String file, int recordType, int second)
	{
		Meeting feed = DaoManager.getMeetingDao().findMeetingByServerId(meetingId);
	
		if(feed == null)
		{
			return -1;
		}
	
		long lid = 0;
	
		// The JSON is concatenated unencoded after p= in a query string that uses & between
		// parameters, so &, double quote, single quote and $ are swapped for full-width or curly
		// lookalikes first. The changed text is also what gets stored locally; a null text skips
		// this step and the local row keeps a null content.
		if(text != null)
		{
			text = text.replace('&', '＆');
			text = text.replace('"', '＂');
			text = text.replace('\'', '‘');
			text = text.replace('$', '＄');
		}
	
		MeetingMessage topic = new MeetingMessage();
	
		topic.meetingId = feed.meetingId;
		topic.topicId = feed.topicId;
		
		topic.title = "";
		topic.content = text;
	
		topic.recordType = recordType;
		topic.soundLen = second;

		// Only a non-zero record type keeps the file path on the local row. With type 0 a passed
		// file is still uploaded below when it is non-empty, but the row does not point at it.
		if(recordType != 0)
		{
			topic.localPath = file;
		}
	
		topic.senderId = account.getUserId();
		topic.senderName = account.getSetting("username");
	
		topic.senderIcon = account.getSetting("avatarurl");
	
		topic.createTime = new Date();
		topic.sendState = 1;
	
		// lid is a long but goes into the JSON and into RequestSender as an int, so only row ids
		// up to Integer.MAX_VALUE keep their value.
		lid = DaoManager.getMeetingDao().insertMeetingRecord(topic);
	
		JSONObject json = new JSONObject();
	
		// A JSONException is printed and not rethrown; the request is still sent with whatever
		// fields were put before the failure.
		try
		{
			json.put("lid", (int) lid);
	
			json.put("uid", account.getUserId());
			json.put("title", "");
			json.put("Content", text);
			json.put("SendType", 0);
			json.put("addfeed", 1);
			json.put("appid", 4);
			json.put("platid", 2);
	
			json.put("recordtype", recordType);
			// Type 9 is sent twice, as "recordtype" and as "isimg"; no other type sets "isimg".
			if(recordType == 9)
			{
				json.put("isimg", recordType);
			}
			// Topic ids are sent only when positive, and the same id fills both "tid" and "pid".
			if(feed.topicId > 0)
			{
				json.put("tid", feed.topicId);
				json.put("pid", feed.topicId);
			}
			json.put("second", second);
	
			json.put("submituid", account.getUserId());
	
			json.put("ttype", 30);
	
			// The meeting's server id travels as a string in "extinfo", not as a number.
			json.put("extinfo", "" + topic.meetingId);
	
			json.put("istinymail", 1);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		String p = "f=AddTopic&p=" + json.toString() + "&t=json&k=YOUR_ADDTOPIC_KEY";
	
		// A non-empty file path switches to a multipart upload. Both branches return at once and
		// pass request code 61495 with the local row id, so the reply is handled outside this
		// method.
		if(CommonUtils.isNotEmpty(file))
		{
			RequestSender.postFileUpload(ConfigReader.getProperty("lingxiapi"), p, file, 0, 0, 61495, (int) lid);
		}
		else
		{
			RequestSender.postRequestWithTimeout(ConfigReader.getProperty("lingxiapi"), p, 0, 0, 61495, (int) lid);
		}
		return lid;
	}
	
	/**
	 * Looks up a cached member of the meeting with this server id by exact phone string, the same
	 * lookup parseActors uses before saving a member.
	 */
	public MeetingUser findActorByPhone(int id, String phone)
	{
		return DaoManager.getMeetingDao().findMeetingUserByPhone(id, phone);
	}
	
	public MeetingUser findActorById(long id)
	{
		return DaoManager.getMeetingDao().findMeetingUserById(id);
	}
	
	/**
	 * Dials one member into the meeting's voice call. A phone stored as number#extension is split
	 * into its first two pieces, for example "01012345678#801" gives phone "01012345678" and ext
	 * "801"; without a # the ext is empty. The reply object is returned as is, or null if the post
	 * threw, so the caller reads errorType and the body again.
	 */
	public HttpResult callMember(Meeting meeting, MeetingUser actor)
	{
		JSONObject json = new JSONObject();
		
		try
		{
			JSONArray array = new JSONArray();
			JSONObject o = new JSONObject();
			String phone = "";
			String ext = "";
			
			if(actor.phone.contains("#"))
			{
				phone = actor.phone.split("#")[0];
				ext = actor.phone.split("#")[1];
			}
			else
			{
				phone = actor.phone;
			}
			
			o.put("phone", phone);
			o.put("ext", ext);
			o.put("role", "");
			o.put("type", "");
			
			array.put(o); 
			json.put("userid", account.getUserId());
			json.put("meetplaceID", meeting.meetingId);
			json.put("meetactor", array);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_acess&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		String result = "";
		HttpResult r = null;
		// The post and the local writes after it run while holding MeetingPushHandler.LOCK, so
		// they cannot interleave with other code that takes the same lock; the post waits up to 10
		// seconds.
		synchronized(MeetingPushHandler.LOCK)
		{
			try
			{
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
				// errorType 1 means errorMessage holds the reply body, which is parsed as JSON;
				// "st" 1 is success and any other value leaves local state untouched.
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					int status = returnObject.getInt("st");
					if(status == 1)
					{
						result = "1";
						// Only when the member is the account itself does the reply's "roomid"
						// become the meeting's call room. callState turns 1 only for a non-empty
						// room id, but both columns are written either way, so an empty room id
						// clears the stored room and keeps the object's previous callState.
						if(actor.userId == account.getUserId()){
							meeting.multiCallRoomId = returnObject.getString("roomid");
							if(CommonUtils.isNotEmpty(meeting.multiCallRoomId))
							{
								meeting.callState = 1;
							}
							
							ContentValues values = new ContentValues();
							
							values.put("multi_call_roomid", meeting.multiCallRoomId);
							values.put("multi_call_state", meeting.callState);
							
							DaoManager.getMeetingDao().updateMeetingByServerId(meeting.meetingId, values);
							
							this.getDefaultId(meeting.meetingId, account.getSetting("username") + "接入语音通话");
						}
						else{
							this.getDefaultId(meeting.meetingId, account.getSetting("username") + "操作重拨了" + actor.name);
						}
						
						// Each successful dial marks the member status 1 on the passed object
						// only; the member row in the database is not changed here.
						actor.status = 1;
					}
					else
					{
						result = returnObject.getString("msg");
					}
				}
				else
				{
					result = r.getErrorMessage();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = e.getMessage();
				
			}
		}
		return r;
	}
	
	/**
	 * Mutes or unmutes one member of the running call named by meeting.multiCallRoomId. The #
	 * split into phone and ext is applied only when CommonUtils.isMobileNumber rejects the number,
	 * so a mobile number is sent whole with an empty ext.
	 */
	public HttpResult muteMember(Meeting meeting, MeetingUser actor, boolean muted)
	{
		JSONObject json = new JSONObject();
		
		try
		{
			JSONArray array = new JSONArray();
			JSONObject o = new JSONObject();
			
			String phone = actor.phone;
			o.put("role", "member");
			o.put("type", "");
			o.put("ext", "");
			
			if(!CommonUtils.isMobileNumber(phone))
			{
				if(phone.contains("#"))
				{
					o.put("phone", phone.split("#")[0]);
					o.put("ext", phone.split("#")[1]);
				}
				else
				{
					o.put("phone", phone);
				}
			}
			else
			{
				o.put("phone", phone);
			}
			
			array.put(o); 
			json.put("userid", account.getUserId());
			json.put("meet", meeting.multiCallRoomId);
			json.put("meetplaceID", meeting.meetingId);
			// The flag is inverted: muted true sends 0 and false sends 1, the same encoding
			// muteAll uses.
			json.put("flag", muted ? 0 : 1);
			json.put("join", array);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_Mute&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		String result = "";
		HttpResult r = null;
		synchronized(MeetingPushHandler.LOCK)
		{
			try
			{
				// Unlike callMember this uses the post without a timeout argument, so no 10-second
				// limit is passed.
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p);
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					int status = returnObject.getInt("st");
					if(status == 1)
					{
						result = "1";
						
						if(muted)
						{
							// Muting writes talk state 3 and unmuting 4. The database row is
							// matched by meeting id and the full stored phone, including any
							// #extension, and the same value is copied to both muteStatus and
							// talkState of the passed member.
							DaoManager.getMeetingDao().updateMemberTalkState(meeting.meetingId, actor.phone, 3);
							
							actor.muteStatus = actor.talkState = 3;
							
							this.getDefaultId(meeting.meetingId, account.getSetting("username") + "操作禁言了" + actor.name);
						}
						else
						{
							DaoManager.getMeetingDao().updateMemberTalkState(meeting.meetingId, actor.phone, 4);
							
							actor.muteStatus = actor.talkState = 4;
							
							this.getDefaultId(meeting.meetingId, account.getSetting("username") + "操作解除禁言" + actor.name);
						}
					}
					else
					{
						result = returnObject.getString("msg");
					}
				}
				else
				{
					result = r.errorMessage;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(r != null && CommonUtils.isEmpty(r.errorMessage))
				{
					result = e.getMessage();
				}
			}
		}
		return r;
	}
	
	/**
	 * Asks the server to send an invitation with the given content for the meeting; a success
	 * changes no local state, and the caller reads the returned HttpResult.
	 */
	public HttpResult sendOneTouchInvite(Meeting meeting, String content)
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("meetplaceID", meeting.meetingId);
			json.put("content", content);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_oneTouchInvite&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		String result = "";
		HttpResult r = null;
		synchronized(MeetingPushHandler.LOCK)
		{
			try
			{
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p);
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					int status = returnObject.getInt("st");
					if(status == 1)
					{
						result = "1";
						
						this.getDefaultId(meeting.meetingId, account.getSetting("username") + "操作一键邀请");
					}
					else
					{
						result = returnObject.getString("msg");
					}
				}
				else
				{
					result = r.errorMessage;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(r != null && CommonUtils.isEmpty(r.errorMessage))
				{
					result = e.getMessage();
				}
			}
		}
		return r;
	}
	
	/**
	 * Starts a one-touch call for the meeting. Only the user id and meeting id are sent; the
	 * actors list is not sent and serves only to update the caller's in-memory members.
	 */
	public HttpResult startOneTouchCall(Meeting meeting, List actors)
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("meetplaceID", meeting.meetingId);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_oneTouchCalling&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		String result = "";
		HttpResult r = null;
		synchronized(MeetingPushHandler.LOCK)
		{
			try
			{
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p);
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					int status = returnObject.getInt("st");
					if(status == 1)
					{
						result = "1";
						
						// A room is adopted only when the meeting has none yet: the reply's
						// "roomid" and callState 1 are stored, and updateMemberStatus is called
						// for the meeting with status 11 and mute 0. With a room already set the
						// database is left alone, yet the in-memory actors below are still reset.
						if(CommonUtils.isEmpty(meeting.multiCallRoomId)) {
							meeting.multiCallRoomId = returnObject.getString("roomid");
							meeting.callState = 1;
							
							ContentValues values = new ContentValues();
							
							values.put("multi_call_roomid", meeting.multiCallRoomId);
							values.put("multi_call_state", meeting.callState);
							
							DaoManager.getMeetingDao().updateMeetingByServerId(meeting.meetingId, values);
							
							DaoManager.getMeetingDao().updateMemberStatus(meeting.meetingId, 11, 0);
						}
						
						// The list is raw, so each element is cast to MeetingUser; a null list is
						// skipped. An element of another type throws ClassCastException, which the
						// outer catch prints after the server has already accepted the call.
						if(actors != null){
							Iterator iter = actors.iterator();
							
							while(iter.hasNext()){
								MeetingUser actor = (MeetingUser) iter.next();
								
								actor.status = 11;
								actor.muteStatus = 0;
							}
						}

						this.getDefaultId(meeting.meetingId, account.getSetting("username") + "操作一键拨打");
					}
					else
					{
						result = returnObject.getString("msg");
					}
				}
				else
				{
					result = r.errorMessage;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(r != null && CommonUtils.isEmpty(r.errorMessage))
				{
					result = e.getMessage();
				}
			}
		}
		return r;
	}
	
	/**
	 * Mutes or unmutes the whole meeting. The meeting-level muteState becomes 1 or 0 and is
	 * written to the multi_call_mute column; per-member talk states are not touched, so members
	 * keep whatever muteMember or parseActors last stored.
	 */
	public HttpResult muteAll(Meeting meeting, boolean muted)
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("meetplaceID", meeting.meetingId);
			json.put("flag", muted ? 0 : 1);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_oneTouchMute&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		String result = "";
		HttpResult r = null;
		synchronized(MeetingPushHandler.LOCK)
		{
			try
			{
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p);
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					int status = returnObject.getInt("st");
					if(status == 1)
					{
						result = "1";
						
						if(muted)
						{
							meeting.muteState = 1;
							
							this.getDefaultId(meeting.meetingId, account.getSetting("username") + "操作全体禁言");
						}
						else
						{
							meeting.muteState = 0;
							
							this.getDefaultId(meeting.meetingId, account.getSetting("username") + "操作全体解除禁言");
						}
						
						ContentValues values = new ContentValues();
						
						values.put("multi_call_mute", meeting.muteState);
						
						DaoManager.getMeetingDao().updateMeetingByServerId(meeting.meetingId, values);
					}
					else
					{
						result = returnObject.getString("msg");
					}
				}
				else
				{
					result = r.errorMessage;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(r != null && CommonUtils.isEmpty(r.errorMessage))
				{
					result = e.getMessage();
				}
			}
		}
		return r;
	}
	
	/**
	 * Creates a meeting with start and end times and invites the given actors. Nothing is sent and
	 * null is returned when the list is null or empty. Phones go out whole, without the # split
	 * used by callMember.
	 */
	public HttpResult createMeetingPlace(String title, String content, Date startTime, Date endTime, List actors, boolean sms, boolean hasRecord, File recordFile, boolean hasMeeting)
	{
		HttpResult r = null;
		
		if(actors != null && actors.size() > 0) {
			JSONObject json = new JSONObject();
			
			try
			{
				JSONArray array = new JSONArray();
				
				for(Iterator iter = actors.iterator(); iter.hasNext();)
				{
					MeetingUser actor = (MeetingUser) iter.next();
					
					JSONObject o = new JSONObject();
					
					o.put("phone", actor.phone);
					o.put("uname", actor.name);
					
					array.put(o);
				}
				
				String time = "";
				// Both times use yyyy-MM-dd HH:mm:ss in the device's default time zone, and a null
				// time is sent as an empty string; for example a start of 09:30 with no end sends
				// an empty "endmeettime".
				if(startTime != null)
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					time = sdf.format(startTime);
				}
				
				String endTimeStr = "";
				
				if(endTime != null){
				
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				
					endTimeStr = sdf.format(endTime);
				}
				
				json.put("userid", account.getUserId());
				json.put("title", title);
				json.put("content", content);
				json.put("meettime", time);
				json.put("endmeettime", endTimeStr);
				json.put("meetactor", array);
				
				// sms picks the "hastime" or "notime" invitation variant, the same two names
				// getInviteTemplate reads; "isrecord" is inverted, 0 when hasRecord is true, while
				// "ismeeting" is 1 when hasMeeting is true.
				if(sms)
				{
					json.put("smtype", "hastime");
				}
				else
				{
					json.put("smtype", "notime");
				}
				
				json.put("isrecord", hasRecord ? 0 : 1);
				
				json.put("ismeeting", hasMeeting ? 1 : 0);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
			
			String plainText = json.toString();
			
			Log.i("my", "meeting_place_invite_nosms request, actors: " + actors.size());
			
			String p = "f=meeting_place_invite_nosms&p=" + RsaEncryptor.encryptRsa(plainText) + "&t=json";
			p = p + "&x=" + SignUtil.sign(p);
			
			String result = "";
			
			synchronized(MeetingPushHandler.LOCK)
			{
				try
				{
					// A record file is attached as the multipart part named "record"; without one
					// a plain form post is made. Both wait up to 10 seconds.
					if(recordFile != null)
					{
						Map files = new HashMap();
						files.put("record", recordFile);
						r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, files, 10 * 1000);
					}
					else
					{
						r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
					}
					if(r.errorType == 1)
					{
						JSONObject returnObject = new JSONObject(r.errorMessage);
						int status = returnObject.getInt("st");
						// On success the meeting is rebuilt from the arguments plus the reply's
						// ids and saved together with the actors. The end time is kept exactly as
						// passed, with no one-hour default, so a null end stays null.
						if(status == 1)
						{
							String code = returnObject.getString("relationcode");
							int meetingId = returnObject.getInt("meetplaceID");
							int topicId = returnObject.getInt("topicid");
							
							Meeting feed = new Meeting();
							
							feed.title = title;
							feed.content = content;
							
							feed.startTime = startTime;
							feed.endTime = endTime;
							
							feed.createTime = new Date();
							
							feed.userId = account.getUserId();
							feed.createUname = account.getSetting("username");
							feed.topicId = topicId;
							feed.meetingId = meetingId;
							
							if(returnObject.has("callin_phone")){
								feed.dialNumber = returnObject.getString("callin_phone");
							}
							
							if(returnObject.has("actorname")){
								feed.actorName = returnObject.getString("actorname");
							}
							
							// "user_callin" is required: it is read with getInt before anything is
							// saved, so a reply without it throws here, the catch below prints it,
							// and no local copy of the meeting is made.
							int isWoniuCall = returnObject.getInt("user_callin");
							
							if(recordFile != null){
								feed.recordFile = recordFile.getAbsolutePath();
							}
							
							if(returnObject.has("record_url")){
								feed.recordUrl = returnObject.getString("record_url");
							}
							
							DaoManager.getMeetingDao().saveMeetingWithUsers(feed, actors);
							// The relation code from the reply is stored as the dial code of the
							// member whose phone is the account's own "phone" setting.
							DaoManager.getMeetingDao().updateDialCode(feed.meetingId, account.getSetting("phone"), code);
							
							result = "1" + "_" + meetingId + "_" + isWoniuCall + "_" + feed.dialNumber + "_" + code + "_" + returnObject.toString();
							
							// The reminder is set last; scheduleAlarm skips a null or past start
							// time.
							this.scheduleAlarm(feed);
						}
						else
						{
							result = returnObject.getString("msg");
						}
					}
					else
					{
						result = r.getErrorMessage();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					result = e.getMessage();
					
				}
			}
		} else {
			r = null;
		}
		
		return r;
	}
	
	/**
	 * Creates a personal contact group on the server and caches it; this call does not take
	 * MeetingPushHandler.LOCK. userList must not be null. Each ConferenceUserInfo contributes
	 * confState as "uid", confMobile as "mobile" and confName as "name".
	 */
	public HttpResult createPersonGroup(String groupName, List userList)
	{
		HttpResult r = null;
		String result = "";

		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("pegroupname", groupName);
			json.put("gtype", 2);
			
			JSONArray array = new JSONArray();
			
			for(Iterator iter = userList.iterator(); iter.hasNext();)
			{
				ConferenceUserInfo temp = (ConferenceUserInfo) iter.next();
				
				JSONObject o = new JSONObject();
				
				o.put("uid", temp.confState);
				o.put("mobile", temp.confMobile);
				o.put("name", temp.confName);
				
				array.put(o);
			}
			
			json.put("userlist", array);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		String p = "f=pegroup_apply&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
			if(r.errorType == 1)
			{
				JSONObject returnObject = new JSONObject(r.errorMessage);

				int status = returnObject.getInt("st");

				if(status == 1)
				{
					result = "1" + "_" + returnObject.toString();
					
					// The reply's "groupid" becomes memberState of the group record and confCount
					// of each member, the same two fields syncPersonGroups fills with the server
					// group id, before the group and members are saved together.
					MemberRecord feed = new MemberRecord();

					feed.memberName = groupName;
					feed.memberState = returnObject.getInt("groupid");
					
					for(Iterator iter = userList.iterator(); iter.hasNext();)
					{
						ConferenceUserInfo temp = (ConferenceUserInfo) iter.next();
						
						temp.confCount = feed.memberState;
					}
					
					DaoManager.getMeetingDao().saveMeetingGroup(feed, userList);
				}
				else
				{
					result = returnObject.getString("msg");
				}
			}
			else
			{
				result = r.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = e.getMessage();
		}
		return r;
	}
	
	/**
	 * Starts an ad hoc call with the given members and caches it as a meeting. Names are joined
	 * with commas and the last comma is removed, so members a and b give the title "a,b". Returns
	 * null without a request for a null or empty list.
	 */
	public HttpResult callMeetingMembers(List callMemberList)
	{
		HttpResult r = null;
		
		if(callMemberList != null && callMemberList.size() > 0){
		
			JSONObject json = new JSONObject();
			StringBuilder names = new StringBuilder();
			try
			{
				JSONArray array = new JSONArray();
				
				for(Iterator iter = callMemberList.iterator(); iter.hasNext();)
				{
					MeetingUser actor = (MeetingUser)iter.next();
					
					JSONObject o = new JSONObject();
					String phone = "";
					String ext = "";
					
					if(actor.phone.contains("#"))
					{
						phone = actor.phone.split("#")[0];
						ext = actor.phone.split("#")[1];
					}
					else
					{
						phone = actor.phone;
					}
					
					o.put("phone", phone);
					o.put("ext", ext);
					o.put("uname", actor.name);
					array.put(o);
					
					names.append(actor.name + ",");
				}
						
				json.put("userid", account.getUserId());
				json.put("meetactor", array);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
					
			if(names.length() > 0)
			{
				names.deleteCharAt(names.length() - 1);
			}
					
			String p = "f=meeting_place_callmeeting&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		
			p = p + "&x=" + SignUtil.sign(p);
		
			synchronized(MeetingPushHandler.LOCK)
			{
				try
				{
					r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
					if(r.errorType == 1)
					{
						JSONObject returnObject = new JSONObject(r.errorMessage);
						
						int status = returnObject.getInt("st");
						
						if(status == 1)
						{
							String code = returnObject.getString("relationcode");
							int meetingId = returnObject.getInt("meetplaceID");
							int topicId = returnObject.getInt("topicid");
	
							Meeting feed = new Meeting();
	
							feed.title = names.toString();
							feed.content = "";
							// The call starts now and gets an end one hour later, for example
							// 14:05 to 15:05.
							feed.startTime =  new Date();
							
							if(feed.startTime != null)
							{
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(feed.startTime.getTime());
								
								calendar.add(Calendar.HOUR_OF_DAY, 1);
								feed.endTime = calendar.getTime();
							}
							
							feed.createTime = new Date();
	
							feed.userId = account.getUserId();
							feed.createUname = account.getSetting("username");
							feed.topicId = topicId;
							feed.meetingId = meetingId;
	
							if(returnObject.has("callin_phone"))
							{
								feed.dialNumber = returnObject.getString("callin_phone");
							}
	
							int isWoniuCall = returnObject.getInt("user_callin");
							
							if(returnObject.has("record_url"))
							{
								feed.recordUrl = returnObject.getString("record_url");
							}
							
							// placeType 1 marks this kind of meeting: closeMeeting ends it by
							// writing the current time as end time, and addMeetingActors extends
							// its title with the new names.
							feed.placeType = 1;
							
							// A "roomid" in the reply is stored and sets both callState and
							// multiCallState to 1; without it both keep their defaults.
							if(returnObject.has("roomid")){
								feed.multiCallRoomId = returnObject.getString("roomid");
								feed.callState = feed.multiCallState = 1;
							}
							
							// Members are marked status 1 before saving, so the saved rows and the
							// caller's objects agree. No reminder is scheduled for this kind of
							// meeting.
							for(Iterator iter = callMemberList.iterator(); iter.hasNext();){
								
								MeetingUser actor = (MeetingUser) iter.next();
								
								actor.status = 1;
							}
							
							DaoManager.getMeetingDao().saveMeetingWithUsers(feed, callMemberList);
							DaoManager.getMeetingDao().updateDialCode(feed.meetingId, account.getSetting("phone"), code);
	
							String result = "1" + "_" + meetingId + "_" + isWoniuCall + "_" + feed.dialNumber + "_" + code + "_" + returnObject.toString();
							
						}
						else
						{
							returnObject.getString("msg");
						}
					}
					else
					{
						r.getErrorMessage();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					e.getMessage();
				}
			}
		}
		
		return r;
	}
	
	/**
	 * Requests page 1 with page size 1. The argument fills the placeId slot, so a positive value
	 * is sent as "meetplaceID", and place type 0 is sent as place_type 1. The lock on this
	 * instance is reentrant, so calling the synchronized loader inside is allowed.
	 */
	public synchronized String loadMeetingPlacesFirstPage(int pageType)
	{
		return loadMeetingPlaces(1, 1, pageType, 0, null, null);
	}
	
	/**
	 * Fetches one page of the account's inbox, box type 1, and hands a successful reply to
	 * saveMeetingPlaces, which adds only meetings not yet cached. Returns "1", the server's
	 * message, the HTTP error text, or the message of any exception, including one thrown while
	 * saving. This method is not synchronized.
	 */
	public String loadMessageBox(int page, int pageSize)
	{
		String result = "";
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("phone", account.getSetting("phone"));
			json.put("page", page);
			json.put("pagesize", pageSize);
			json.put("boxtype", 1);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_message_box&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;

		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
			if(r.errorType == 1)
			{
				JSONObject returnObject = new JSONObject(r.errorMessage);
				
				int status = returnObject.getInt("st");
				
				if(status == 1)
				{
					saveMeetingPlaces(returnObject);
					
					result = "1";
				}
				else
				{
					result = returnObject.getString("msg");
				}
			}
			else
			{
				result = r.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = e.getMessage();
		}
		return result;
	}
	
	/**
	 * Passing -1 keeps "meetplaceID" out of the request, so only the page and type select the
	 * meetings.
	 */
	public synchronized String loadMeetingPlacesByType(int page, int pageSize, int placeType)
	{
		return loadMeetingPlaces(page, pageSize, -1, placeType, null, null);
	}
	
	/**
	 * Fetches a page of meetings and caches the ones not yet known locally, scheduling reminders
	 * for those with a future start. placeId adds "meetplaceID" only when positive, placeTime adds
	 * "place_time" only when non-null, and pageInfo, when given, receives the reply's paging.
	 * Returns "1" on success, otherwise the server's message, the HTTP error text or an exception
	 * message.
	 */
	public synchronized String loadMeetingPlaces(int page, int pageSize, int placeId, int placeType, Date placeTime, PageInfo pageInfo)
	{
		String result = "";
		JSONObject json = new JSONObject();
	
		try
		{
			json.put("userid", account.getUserId());
			json.put("page", page);
			json.put("pagesize", pageSize);
			
			if(placeId > 0) {
				json.put("meetplaceID", placeId);
			}
			
			if(placeTime != null) {
				json.put("place_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(placeTime));
			}
			
			// Local place types map to server codes 0 to 1, 1 to 2, and any other value, for
			// example -1 or 5, to 3.
			if(placeType == 0) {
				json.put("place_type", 1);
			}
			else if(placeType == 1) {
				json.put("place_type", 2);
			}
			else {
				json.put("place_type", 3);
			}
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_list&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;

		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
			if(r.errorType == 1)
			{
				JSONObject returnObject = new JSONObject(r.errorMessage);
				
				int status = returnObject.getInt("st");
				
				if(status == 1)
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					JSONArray array = returnObject.getJSONArray("list");
					
					for(int i = 0; i < array.length(); i++)
					{
						JSONObject meetingJson = array.getJSONObject(i);
						
						int meetingId = meetingJson.getInt("id");
						
						// A meeting already in the cache is skipped entirely, so this listing does
						// not refresh titles, times or states of known meetings.
						Meeting cache = DaoManager.getMeetingDao().findMeetingByServerId(meetingId);
						
						if(cache == null) {
							Meeting meeting = new Meeting();
							
							meeting.meetingId = meetingJson.getInt("id");
							meeting.title = meetingJson.getString("title");
							meeting.createTime = sdf.parse(meetingJson.getString("ctime"));
							meeting.userId = meetingJson.getInt("userid");
							meeting.topicId = meetingJson.getInt("topicid");
							
							int status1 = meetingJson.getInt("status");
							
							// Server status 0 maps to callState 1, 1 to 0 and 2 to -1; any other
							// value leaves the default from Meeting.
							switch(status1) {
							
								case 0:
									meeting.callState = 1;
									break;
								case 1:
									meeting.callState = 0;
									break;
								case 2:
									meeting.callState = -1;
									break;
							}
							
							try
							{
								// A meeting time starting with "0000" means no start is set, and
								// the meeting is saved without times. Without "endmeettime" the
								// end is one hour after the start, so 09:30 gives 10:30. A missing
								// or unparsable time is swallowed by the empty catch, and the
								// meeting is still saved without the remaining times.
								if(!meetingJson.getString("meettime").startsWith("0000")) {
									meeting.startTime = sdf.parse(meetingJson.getString("meettime"));
									
									if(meetingJson.has("endmeettime")) {
										meeting.endTime = sdf.parse(meetingJson.getString("endmeettime"));
									}
									else {
										if(meeting.startTime != null)
										{
											Calendar calendar = Calendar.getInstance();
											calendar.setTimeInMillis(meeting.startTime.getTime());
											
											calendar.add(Calendar.HOUR_OF_DAY, 1);
											meeting.endTime = calendar.getTime();
										}
									}
								}
							}
							catch(Exception e)
							{
								
							}
							
							JSONObject userJson = meetingJson.getJSONObject("uinfo");
							
							// Only UName (the creator) is kept, but getInt and getString still throw when
							// a key is absent, which aborts the whole load.
							userJson.getInt("UID");
							meeting.createUname = userJson.getString("UName");
							userJson.getString("uMobile");
							
							userJson.getString("Url");
							
							if(meetingJson.has("callin_phone"))
							{
								meeting.dialNumber = meetingJson.getString("callin_phone");
							}
							
							if(meetingJson.has("callout_file"))
							{
								meeting.recordUrl = meetingJson.getString("callout_file");
							}
							
							if(meetingJson.has("place_type")){
								// The reply's place_type 2 becomes local placeType 1 and every
								// other code 0, the reverse of the request mapping for type 1.
								meeting.placeType = meetingJson.getInt("place_type") == 2 ? 1 : 0;
							}
							
							if(meetingJson.has("actorname"))
							{
								meeting.actorName = meetingJson.getString("actorname");
							}
							
							// The invite status is read only when this call asked for place type
							// 0: a value of 1 stays 1 and any other value becomes 0, while a
							// missing key leaves the default.
							if(placeType == 0){
								if(meetingJson.has("invite_status")) {
									if(meetingJson.getInt("invite_status") == 1)
									{
										meeting.inviteStatus = 1;
									}
									else
									{
										meeting.inviteStatus = 0;
									}
								}
							}
							
							DaoManager.getMeetingDao().saveMeeting(meeting);
							
							// 未定时间的会议不设置提醒
							if(meeting.startTime != null && meeting.startTime.getTime() > System.currentTimeMillis()) {
								this.scheduleAlarm(meeting);
							}
						}
					}
					
					// Paging is copied only when a pageInfo was given, and then the reply must
					// contain "pageinfo", since getJSONObject throws without it and the result
					// becomes the exception message. A missing "totalpage" counts as 0, which ends
					// the paging loop in syncMeetingPlaces after this page.
					if(pageInfo != null)
					{
						JSONObject pageJson = returnObject.getJSONObject("pageinfo");

						pageInfo.setCurpage(pageJson.getInt("curpage"));
						pageInfo.setPagesize(pageJson.getInt("pagesize"));
						pageInfo.setTotal(pageJson.getInt("total"));
						
						int totalPage = 0;
						try{
							totalPage = pageJson.getInt("totalpage");
						}
						catch(Exception e){
							
						}
						
						pageInfo.setTotalpage(totalPage);
					}
	
					result = "1";
				}
				else
				{
					result = returnObject.getString("msg");
				}
			}
			else
			{
				result = r.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Answers a meeting invitation for the account's phone with a short 3-second timeout. Only
	 * doOption 202 sends a refusal with the reason text; any other value sends just the phone and
	 * meeting id. On success doOption 200 sets the account's own place state to 2, and each
	 * successful answer, refusals included, moves the meeting out of the inbox.
	 */
	public String replyJoinInvite(int meetingId, int doOption, String content)
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("phone", account.getSetting("phone"));
			json.put("meetplaceID", meetingId);
			
			if(doOption == 202)
			{
				json.put("opertor", "refuse");
				json.put("reason", content);
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_joinin&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		
		String result = "";
		HttpResult r = null;

		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 3 * 1000);
			if(r.errorType == 1)
			{
				System.out.println("发送成功呢");
				JSONObject object = new JSONObject(r.errorMessage);

				int st = object.getInt("st");

				if(st == 1)
				{
					if(doOption == 200)
					{
						DaoManager.getMeetingDao().updateMeetingUserByPlaceState(meetingId, account.getSetting("phone"), 2);
					}

					DaoManager.getMeetingDao().moveOutOfInBox(meetingId);
					
					result = "1";
				}
				else
				{
					result = object.getString("msg");
				}
			}
			else
			{
				result = r.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = e.getMessage();

		}

	
		return result;

	}
	
	/**
	 * Changes a personal group on the server and mirrors the change locally only after "st" is 1.
	 * The group name, id and type 2 are sent for every op, and a null userList is sent as an empty
	 * "userlist" array.
	 */
	public String editPersonGroup(int op, int groupId, String groupName, ArrayList userList)
	{
		String result = "";
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());

			// op 1 adds members, 2 removes them and 3 deletes the group. Any other value (4, a rename)
			// sends no "op"; on success a rename is kept locally.
			if(op == 1)
			{
				json.put("op", "addactor");
			}
			else if(op == 2)
			{
				json.put("op", "delactor");
			}
			else if(op == 3)
			{
				json.put("op", "delete");
			}
			
			json.put("pegroupname", groupName);
			
			json.put("pegroupid", groupId);
			
			json.put("gtype", 2);
			
			JSONArray array = new JSONArray();
			
			if(userList != null)
			{
				for(Iterator iter = userList.iterator(); iter.hasNext();)
				{
					ConferenceUserInfo temp = (ConferenceUserInfo) iter.next();
					
					JSONObject o = new JSONObject();
					
					o.put("uid", temp.confState);
					o.put("mobile", temp.confMobile);
					o.put("name", temp.confName);
					
					array.put(o);
				}
			}
			
			json.put("userlist", array);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=pegroup_edit&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;

		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
			if(r.errorType == 1)
			{
				JSONObject returnObject = new JSONObject(r.errorMessage);
				
				int status = returnObject.getInt("st");
				
				if(status == 1)
				{
					if(op == 1)
					{
						DaoManager.getMeetingDao().saveGroupUsers(groupId, userList);
					}
					else if(op == 2)
					{
						DaoManager.getMeetingDao().deleteGroupUsers(groupId, userList);
					}
					else if(op == 3)
					{
						DaoManager.getMeetingDao().deleteMeetingGroup(groupId);
					}
					else if(op == 4)
					{
						DaoManager.getMeetingDao().renameMeetingGroup(groupId, groupName);
					}
					
					result = "1";
				}
				else
				{
					result = returnObject.getString("msg");
				}
			}
			else
			{
				result = r.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = e.getMessage();
		}
		return result;
	}
	
	/**
	 * Loads one page of collected resources for the meeting given as category and caches the ones
	 * not yet stored. pageInfo must not be null, since its page size goes into the request and its
	 * paging is overwritten from the reply.
	 */
	public String loadCollects(int page, PageInfo pageInfo, int category)
	{
		String result = "";
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("re_type", 1);
			
			json.put("page", page);
			json.put("pagesize", pageInfo.getPagesize());
			json.put("meetplaceID", category);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=collect_resource_list&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;

		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
			if(r.errorType == 1)
			{
				JSONObject returnObject = new JSONObject(r.errorMessage);
				
				int status = returnObject.getInt("st");
				
				if(status == 1)
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					JSONArray array = returnObject.getJSONArray("list");
					
					for(int i = 0; i < array.length(); i++)
					{
						JSONObject meetingJson =  array.getJSONObject(i);
						
						int meetingId = meetingJson.getInt("id");
						String collectTime = meetingJson.getString("collectTime");
						
						Date updateDate = null;
						
						// An empty "collectTime" gives no date, and then a cached entry is left as
						// it is. A cached entry's add time is moved forward only when the new
						// collect time is later than the cached topicUpdate.
						if(CommonUtils.isNotEmpty(collectTime)) {
							updateDate = sdf.parse(collectTime);
						}
						
						TopicRecord cache = DaoManager.getMeetingDao().findMeetingResourceByServerId(meetingId);
						
						if(cache != null) {
							
							if(updateDate != null && updateDate.compareTo(cache.topicUpdate) > 0) {
								DaoManager.getMeetingDao().updateResourceAddTime(updateDate, meetingId);
							}
						}
						else {
							// New entries keep the reply's fields in these members as they stand:
							// collectUserid in topicOrder, the server id in topicState, contents
							// in topicName, retime in topicTime, and the sender's UID, UName,
							// uMobile and Url in topicFlag, topicContent, topicExt and topicImage;
							// category becomes topicType.
							TopicRecord meeting = new TopicRecord();
							
							meeting.topicOrder = meetingJson.getInt("collectUserid");
							
							if(CommonUtils.isNotEmpty(collectTime))
							{
								meeting.topicUpdate = sdf.parse(collectTime);
							}
							
							meeting.topicState = meetingId;
							meeting.topicName = meetingJson.getString("contents");
							
							String updateTime = meetingJson.getString("retime");
							if(CommonUtils.isNotEmpty(updateTime))
							{
								meeting.topicTime = sdf.parse(updateTime);
							}
						
							JSONObject meetingUserJson = meetingJson.getJSONObject("uinfo");
							
							meeting.topicFlag = meetingUserJson.getInt("UID");
							meeting.topicContent = meetingUserJson.getString("UName");
							meeting.topicExt = meetingUserJson.getString("uMobile");
	
							meeting.topicImage = meetingUserJson.getString("Url");
							
							meeting.topicType = category;
							
							DaoManager.getMeetingDao().insertMeetingResource(meeting);
						}
					}
					
					// The reply must contain "pageinfo", as getJSONObject throws without it. A
					// missing "totalpage" defaults to 1 here, while loadMeetingPlaces uses 0.
					JSONObject pageJson = returnObject.getJSONObject("pageinfo");

					if(pageJson != null)
					{
						pageInfo.setCurpage(pageJson.getInt("curpage"));
						pageInfo.setPagesize(pageJson.getInt("pagesize"));
						pageInfo.setTotal(pageJson.getInt("total"));
						
						int totalPage = 1;
						
						try{
							totalPage = pageJson.getInt("totalpage");
						}
						catch(Exception e){
							
						}
						
						pageInfo.setTotalpage(totalPage);
					}
					
					result = "1";
				}
				else
				{
					result = returnObject.getString("msg");
				}
			}
			else
			{
				result = r.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = e.getMessage();
		}
	
		return result;
	}
	
	/**
	 * Asks the server to call out or add members of a meeting and returns "1_" plus the reply
	 * JSON, the server's message, the error text, or null when meetingId is not positive and
	 * nothing is sent. Nothing is written locally and no lock is taken.
	 */
	public String calloutUsers(int meetingId, ArrayList curActors, ArrayList targets, int option)
	{
		String result = null;
		
		if(meetingId > 0) {

			JSONObject json = new JSONObject();
			try
			{
				json.put("userid", account.getUserId());
				json.put("meetplaceID", meetingId);
		
				JSONArray array = new JSONArray();
				
				JSONArray addArray = new JSONArray();
				
				if(targets != null) {
				
					// Only targets whose status is 1 go into "callactor"; with option 2 each
					// target, whatever its status, also goes into "addactor", followed by each
					// current actor.
					for(int i=0; i<targets.size(); i++)
					{
						// A target that fails to serialize is logged and skipped. The other targets
						// are still sent.
						try
						{
							JSONObject o = new JSONObject();
	
							o.put("phone", ((MeetingUser) targets.get(i)).phone);
							o.put("uname", ((MeetingUser) targets.get(i)).name);
							
							if(((MeetingUser) targets.get(i)).status == 1) {
								array.put(o);
							}
							
							if(option == 2) {
								addArray.put(o);
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				
				if(option == 2 && curActors != null){
					for(int i=0; i<curActors.size(); i++)
					{
						try
						{
							JSONObject o = new JSONObject();
							
							o.put("phone", ((MeetingUser) curActors.get(i)).phone);
							o.put("uname", ((MeetingUser) curActors.get(i)).name);
							
							addArray.put(o);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				
				// Option 0 becomes "all" when no target has status 1 and "some" otherwise; for
				// example three targets with one at status 1 send one callactor and "some". Option
				// 1 sends "oneTouchInvite", option 2 "addactor" with the add list, and any other
				// option sends no "operate".
				if(option == 0){
					if(array.length() <= 0) {
						//拨打所有的
						json.put("operate", "all");
					}
					else {
						//普通拨打操作
						json.put("operate", "some");
					}
				}
				else if(option == 1){
					json.put("operate", "oneTouchInvite");
				}
				else if(option == 2){
					json.put("operate", "addactor");
					
					json.put("addactor", addArray);
				}
				
				json.put("callactor", array);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
			
			String p = "f=meeting_callout_user&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
			p = p + "&x=" + SignUtil.sign(p);
			HttpResult r = null;
			
			try
			{
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					
					int status = returnObject.getInt("st");
					
					if(status == 1)
					{
						result = "1" + "_" + returnObject.toString();
					}
					else
					{
						result = returnObject.getString("msg");
					}
				}
				else
				{
					result = r.getErrorMessage();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = e.getMessage();
			}
		}
	
		return result;
	}
	
	/**
	 * Fetches the members and call details of a cached meeting, saves each member through
	 * parseActors, and updates the passed object; the wait is 6 seconds. The reply must contain
	 * "roomid" and "userlist", since both are read with throwing getters, and an empty room id
	 * still replaces the stored one.
	 */
	public synchronized String loadMeetingDetail(Context context, Meeting cache)
	{
		String result = "";
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("meetplaceID", cache.meetingId);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		String p = "f=meeting_place_detail&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;
		
		
		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 6 * 1000);
			if(r.errorType == 1)
			{
				JSONObject resultJsonObject = new JSONObject(r.errorMessage);
				
				int status = resultJsonObject.getInt("st");
				
				if(status == 1)
				{
					String roomId = resultJsonObject.getString("roomid");
					
					JSONArray array = resultJsonObject.getJSONArray("userlist");
					
					// parseActors gets the room id straight from this reply, so member call states
					// follow this reply's room rather than the object's old one. memberCount
					// counts the reply's entries, including any for which saveMeetingUser returned
					// no id.
					this.parseActors(context, cache.meetingId, roomId, array);
					cache.memberCount = array.length();

					cache.multiCallRoomId = roomId;
					
					// callState becomes 1 only for a non-empty room id; otherwise it keeps its
					// previous value.
					if(CommonUtils.isNotEmpty(roomId))
					{
						cache.callState = 1;
					}
					
					if(resultJsonObject.has("callin_phone"))
					{
						cache.dialNumber = resultJsonObject.getString("callin_phone");
					}
					
					if(resultJsonObject.has("callout_file"))
					{
						cache.recordUrl = resultJsonObject.getString("callout_file");
					}
					
					if(resultJsonObject.has("actorname"))
					{
						cache.actorName = resultJsonObject.getString("actorname");
					}
					
					// Only the room id, call-in number and record url are written back. callState,
					// actorName and memberCount change on the passed object only.
					ContentValues values = new ContentValues();
					
					values.put("multi_call_roomid", cache.multiCallRoomId);
					values.put("dial_number", cache.dialNumber);
					values.put("record_url", cache.recordUrl);
					
					DaoManager.getMeetingDao().updateMeetingByServerId(cache.meetingId, values);

					result = "1";
				}
				else
				{
					result = resultJsonObject.getString("msg");
				}
			}
			else
			{
				result = r.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = e.getMessage();

		}
		
		return result;
	}
	
	/**
	 * Changes a meeting on the server: with a non-empty list it adds those actors, otherwise it
	 * changes title and times. Title and times are sent in both cases, as empty strings when
	 * absent, but only the "changeinfo" path applies them locally.
	 */
	public String changeMeetingInfo(Meeting meeting, List list, String title, Date startTime, Date endTime)
	{
		String result = "";
		JSONObject json = new JSONObject();
		
		try
		{
			JSONArray inviteActors = new JSONArray();
			
			if(list != null && list.size() > 0)
			{
				for(Iterator iter = list.iterator(); iter.hasNext();)
				{
					MeetingUser actor = (MeetingUser)iter.next();
					
					JSONObject o = new JSONObject();
					String phone = actor.phone;
					
					o.put("phone", phone);
					o.put("uname", actor.name);
					
					inviteActors.put(o);
				}
				
				json.put("opertor", "addactor");
			}
			else
			{
				
				json.put("opertor", "changeinfo");
			}
			
			String time = "";
			
			String endTimeStr = "";
			
			if(startTime != null)
			{
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				
				time = df.format(startTime);
			}
			
			if(endTime != null)
			{
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				
				endTimeStr = df.format(endTime);
			}
			
			if(CommonUtils.isNotEmpty(title))
			{
				json.put("title", title);
			}
			else
			{
				json.put("title", "");
			}
			
			json.put("meettime", time);
			json.put("endmeettime", endTimeStr);
			json.put("userid", account.getUserId());
			json.put("meetactor", inviteActors);
			json.put("meetplaceID", meeting.meetingId);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_change&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;
		synchronized(MeetingPushHandler.LOCK)
		{
			try
			{
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					
					int status = returnObject.getInt("st");
					
					if(status == 1)
					{
						// Added actors are tied to the meeting and inserted; the meeting's own
						// fields and reminder stay as they were.
						if(list != null && list.size() > 0)
						{
							for(Iterator iter = list.iterator(); iter.hasNext();)
							{
								MeetingUser actor = (MeetingUser)iter.next();
								
								actor.meetingId = meeting.meetingId;
							}
							
							DaoManager.getMeetingDao().insertMeetingUsers(list);
						}
						else
						{
							// An empty title keeps the old title, and a null start keeps the old
							// times even when an end was passed. With a start but no end, the end
							// is one hour later, so 16:00 gives 17:00.
							if(CommonUtils.isNotEmpty(title)) {
								meeting.title = title;
							}
							
							if(startTime != null) {
								meeting.startTime = startTime;
								
								if(endTime == null)
								{
									Calendar calendar = Calendar.getInstance();
									calendar.setTimeInMillis(meeting.startTime.getTime());
									
									calendar.add(Calendar.HOUR_OF_DAY, 1);
									meeting.endTime = calendar.getTime();
								}
								else {
									meeting.endTime = endTime;
								}
							}
							
							DaoManager.getMeetingDao().updateMeetingInfo(meeting.meetingId, meeting.title, meeting.startTime, meeting.endTime);
							
							// The old reminder is cleared in the database, cancelled, and zeroed
							// on the object before rescheduling. With alarmId back at 0,
							// scheduleAlarm leaves alarm.id unset and saveAlarm schedules a new
							// alarm and records its id, instead of updating the cancelled one.
							if(meeting.alarmId > 0) {
								DaoManager.getMeetingDao().updateRemindAlarmId(meeting.meetingId, 0);
								
								DaoManager.getAlarmDao().cancelAlarm(meeting.alarmId);
								
								meeting.alarmId = 0;
							}
							
							this.scheduleAlarm(meeting);
						}
						
						result = "1";
					}
					else
					{
						result = returnObject.getString("msg");
					}
				}
				else
				{
					result = r.getErrorMessage();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = e.getMessage();
			}
		}
		return result;
	}
	
	/**
	 * "re_type" is set to 1 only for record type 0; other types send no "re_type". Nothing is
	 * stored locally, and the post passes no timeout argument.
	 */
	public String collectResource(MeetingMessage message)
	{
		String result = "";
	
		JSONObject json = new JSONObject();
	
		try
		{
			json.put("userid", account.getUserId());
	
			switch(message.recordType)
			{
				case 0:
					json.put("re_type", 1);
	
					break;
				default:
					break;
			}
	
			json.put("re_id", message.resourceId);
			json.put("meetplaceID", message.meetingId);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	
		String p = "f=collect_resource&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
	
		HttpResult r = null;
	
		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p);
			if(r.errorType == 1)
			{
				JSONObject returnObject = new JSONObject(r.errorMessage);
	
				int status = returnObject.getInt("st");
	
				if(status == 1)
				{
					result = "1";
				}
				else
				{
					result = returnObject.getString("msg");
				}
			}
			else
			{
				result = r.errorMessage;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
	
			if(r != null && CommonUtils.isEmpty(r.errorMessage))
			{
				result = e.getMessage();
			}
		}
	
		return result;
	}
	
	/**
	 * Creation call against "meeting_place_invite". It takes one date, gives the end one hour
	 * later, sends no "endmeettime", and returns a string instead of the HttpResult: "1_" followed
	 * by meeting id, "user_callin" value, dial number and relation code, without the reply JSON,
	 * or null when the list is null or empty.
	 */
	@Deprecated
	public String createMeetingPlaceLegacy(String title, String content, Date date, List list, boolean sms, boolean hasRecord, File recordFile, boolean hasMeeting)
	{
		String result = null;
		
		if(list != null && list.size() > 0) {
			JSONObject json = new JSONObject();
			
			try
			{
				JSONArray array = new JSONArray();
				
				for(Iterator iter = list.iterator(); iter.hasNext();)
				{
					MeetingUser actor = (MeetingUser) iter.next();
					
					JSONObject o = new JSONObject();
					
					o.put("phone", actor.phone);
					o.put("uname", actor.name);
					
					array.put(o);
				}
				
				String time = "";
				if(date != null)
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					time = sdf.format(date);
				}
				
				json.put("userid", account.getUserId());
				json.put("title", title);
				json.put("content", content);
				json.put("meettime", time);
				json.put("meetactor", array);
				
				if(sms)
				{
					json.put("smtype", "hastime");
				}
				else
				{
					json.put("smtype", "notime");
				}
				
				json.put("isrecord", hasRecord ? 0 : 1);
				
				json.put("ismeeting", hasMeeting ? 1 : 0);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
			
			String p = "f=meeting_place_invite&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
			p = p + "&x=" + SignUtil.sign(p);
			HttpResult hr = null;
			
			synchronized(MeetingPushHandler.LOCK)
			{
				try
				{
					if(recordFile != null)
					{
						Map files = new HashMap();
						files.put("record", recordFile);
						hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, files, 10 * 1000);
					}
					else
					{
						hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
					}
					if(hr.errorType == 1)
					{
						JSONObject returnObject = new JSONObject(hr.errorMessage);
						int status = returnObject.getInt("st");
						if(status == 1)
						{
							String code = returnObject.getString("relationcode");
							int meetingId = returnObject.getInt("meetplaceID");
							int topicId = returnObject.getInt("topicid");
							
							Meeting feed = new Meeting();
							
							feed.title = title;
							feed.content = content;
							feed.startTime = date;
							
							if(feed.startTime != null)
							{
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(feed.startTime.getTime());
								
								calendar.add(Calendar.HOUR_OF_DAY, 1);
								feed.endTime = calendar.getTime();
							}
							
							feed.createTime = new Date();
							
							feed.userId = account.getUserId();
							feed.createUname = account.getSetting("username");
							feed.topicId = topicId;
							feed.meetingId = meetingId;
							
							if(returnObject.has("callin_phone"))
							{
								feed.dialNumber = returnObject.getString("callin_phone");
							}
							
							int isWoniuCall = returnObject.getInt("user_callin");
							
							if(recordFile != null)
							{
								feed.recordFile = recordFile.getAbsolutePath();
							}
							
							if(returnObject.has("record_url"))
							{
								feed.recordUrl = returnObject.getString("record_url");
							}
							
							DaoManager.getMeetingDao().saveMeetingWithUsers(feed, list);
							DaoManager.getMeetingDao().updateDialCode(feed.meetingId, account.getSetting("phone"), code);
	
							result = "1" + "_" + meetingId + "_" + isWoniuCall + "_" + feed.dialNumber + "_" + code;
							
							this.scheduleAlarm(feed);
						}
						else
						{
							result = returnObject.getString("msg");
						}
					}
					else
					{
						result = hr.getErrorMessage();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					result = e.getMessage();
					
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Pulls all pages of meetings for the given time, starting from pageInfo or from page 1 with
	 * 20 per page, and marks the month as synced once the last page has loaded. Each page writes
	 * the server's "curpage" and "totalpage" back into pageInfo, and recursion continues while
	 * curpage is below totalpage, so 45 meetings at 20 per page load pages 1 to 3. A failure on
	 * any page returns that page's error text and saves no mark.
	 */
	public String syncMeetingPlaces(Date date, PageInfo pageInfo)
	{
		String result = "";
		
		if(pageInfo == null)
		{
			pageInfo = new PageInfo();
			pageInfo.setCurpage(1);
			pageInfo.setPagesize(20);
		}
		
		result = loadMeetingPlaces(pageInfo.getCurpage(), pageInfo.getPagesize(), -1, 0, date, pageInfo);
	
		if(result != null && result.equals("1"))
		{
			if(pageInfo.getCurpage() < pageInfo.getTotalpage()) {
				pageInfo.setCurpage(pageInfo.getCurpage() + 1);
				
				result = syncMeetingPlaces(date, pageInfo);
			}
			else {
				// The key uses Calendar.MONTH, which counts from 0, so a date in March stores the
				// month as 2. date must not be null when this step is reached, as Calendar.setTime
				// reads its time.
				Calendar calendar = Calendar.getInstance();
				
				calendar.setTime(date);

				DaoManager.getMeetingDao().saveKeyValue("md_" + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH), 1);
			}
		}
	
		return result;
	}
	
	/**
	 * Reads the invitation text stored by saveSmsTemplates: true picks the "hastime" variant and
	 * false the "notime" one, matching the smtype choice of the create calls.
	 */
	public String getInviteTemplate(boolean isSendTime)
	{
		String text = "";
		
		if(isSendTime)
		{
			text = DaoManager.getPreferenceStore().getString("qm_sms_model_hastime");
		}
		else
		{
			text = DaoManager.getPreferenceStore().getString("qm_sms_model_notime");
		}
		
		return text;
	}
	
	/**
	 * Saves each member entry of a detail reply, reusing the cached row with the same meeting id
	 * and uMobile or starting a new one, and returns the ids for which saveMeetingUser gave a
	 * positive id. A missing required key such as "uMobile", "uid", "uname", "ava" or
	 * "place_status" throws JSONException to the caller and stops the loop; members saved before
	 * it stay saved.
	 */
	public ArrayList parseActors(Context context, int meetingId, String roomId, JSONArray array) throws JSONException
	{
		ArrayList ids = new ArrayList();
	
		for(int i = 0; i < array.length(); i++)
		{
			JSONObject actorJson = array.getJSONObject(i);
			
			String phone = actorJson.getString("uMobile");
			
			MeetingUser actor = DaoManager.getMeetingDao().findMeetingUserByPhone(meetingId, phone);
			
			if(actor == null) {
				actor = new MeetingUser();
			}
			
			actor.userId = actorJson.getInt("uid");
			actor.name = actorJson.getString("uname");
			
			// A uid of 0 replaces the server name with the name of the first local contact with
			// that number, if any; a failing contact lookup is printed and the server name kept.
			if(actorJson.getInt("uid") == 0){
				
				List contacts = null;
				
				try{
					contacts = ContactHelper.getContactsByNumber(context, actorJson.getString("uMobile"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				if(contacts != null && contacts.size() > 0){
					
					actor.name = ((contactinfo)contacts.get(0)).name;
				}
			}
			
			actor.meetingId = meetingId;
			
			actor.phone = actorJson.getString("uMobile");
			
			actor.headPic = actorJson.getString("ava");
			
			if(actorJson.has("relationcode")){
				actor.dialCode = actorJson.getString("relationcode");
			}
			
			// Place status 0, 1 and 2 are copied; any other value keeps the cached row's state, or
			// the default for a new member.
			switch(actorJson.getInt("place_status"))
			{
				case 0:
					actor.placeState = 0;
					break;
				case 1:
					actor.placeState = 1;
					break;
				case 2:
					actor.placeState = 2;
					break;

			}
			
			// Call and mute states are taken from the reply only while the meeting has a room. A
			// missing "callstatus" counts as 0 and is combined with "infstatus" by
			// PushMessageHandler.mapCallState; "infstatus" itself is required.
			if(CommonUtils.isNotEmpty(roomId))
			{
				int callStatus = 0;
				
				try
				{
					callStatus = actorJson.getInt("callstatus");
				}
				catch(Exception e)
				{
					
				}
				
				actor.status = PushMessageHandler.mapCallState(callStatus, actorJson.getString("infstatus"));
				
				int muteStatus = 0;
				
				try
				{
					muteStatus = actorJson.getInt("mutestatus");
				}
				catch(Exception e)
				{
					
				}
	 
				// A member mapped to status 2 gets muteStatus 2 when "mutestatus" is 10 and 1
				// otherwise, including when it is missing; any other status sets muteStatus to 0.
				if(actor.status == 2)
				{
					actor.muteStatus = muteStatus == 10 ? 2 : 1;
				}
				else
				{
					actor.muteStatus = 0;
				}
			}
			else
			{
				// With no room each member's call and mute states are reset to 0.
				actor.status = 0;
				actor.muteStatus = 0;
			}
			
			long id = DaoManager.getMeetingDao().saveMeetingUser(actor);
			
			if(id > 0)
			{
				ids.add(id);
			}
		}
		
		return ids;
	}
	
	public List listMeetingRecords(int meetingId, long startIndex, long endIndex)
	{
		return DaoManager.getMeetingDao().queryRecords(meetingId, startIndex, endIndex);
	}
	
	/**
	 * Requests the invitation templates with an empty body and returns at once; the reply goes to
	 * the handler of request code 61494.
	 */
	public void requestInviteTemplate()
	{
		JSONObject object = new JSONObject();
		
		String p = "f=getinvitetpl&p=" + RsaEncryptor.encryptRsa(object.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		
		RequestSender.postRequest(ConfigReader.getProperty("lingxiapi"), p, 0, 61494);
	}
	
	public void setMeetingFlag(int meetingId, boolean flag)
	{
		DaoManager.getMeetingDao().markNewMsg(meetingId, flag);
	}
	
	/**
	 * 更新消息日志
	 * @param lid
	 * @param msgType
	 * @param status
	 */
	public void updateMessageRecord(long lid, int msgType, int status, String msgId)
	{
		// lid is the local row id that sendTopicMessage returned and passed along with its
		// request.
		DaoManager.getMeetingDao().updateMeetingRecord(lid, msgType, status, msgId);
	}
	
	/**
	 * Sets a one-time reminder at the meeting's exact start; a null start or a start before now is
	 * only logged. The alarm gets the start's hour, minute, day, Calendar month counted from 0 and
	 * year, so a 09:30 start gives hour 9 and minute 30, with no repeat, no snooze and the default
	 * alarm ringtone. A positive meeting.alarmId is reused so saveAlarm updates that alarm;
	 * otherwise saveAlarm schedules a new one and stores its id in the database, leaving
	 * meeting.alarmId on the object unchanged.
	 */
	public void scheduleAlarm(Meeting meeting)
	{
		if(meeting.startTime != null)
		{
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(meeting.startTime.getTime());
				
				Calendar now = Calendar.getInstance();
				now.setTimeInMillis(new Date().getTime());
				
				if(calendar.before(now))
				{
					System.out.println("会议已过");
				}
				else
				{
					Alarm alarm = new Alarm();
					alarm.hour = calendar.get(Calendar.HOUR_OF_DAY);
					alarm.minute = calendar.get(Calendar.MINUTE);
					alarm.enabled = true;
					alarm.day = calendar.get(Calendar.DAY_OF_MONTH);
					alarm.month = calendar.get(Calendar.MONTH);
					alarm.year = calendar.get(Calendar.YEAR);
					alarm.repeatMode = 0;
					alarm.ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
					alarm.snoozeMode = 0;
					if(meeting.alarmId > 0)
					{
						alarm.id = meeting.alarmId;
					}
					alarm.timeInMillis = calendar.getTimeInMillis();
					alarm.userId = account.getUserId();
					alarm.meetingId = meeting.meetingId;
					
					saveAlarm(meeting.meetingId, alarm);
					System.out.println("成功设置闹钟提醒");

				}
			
		}
		else
		{
			System.out.println("未确定时间");
		}
	}
	
	/**
	 * Stores a local-only entry whose content is the time text, with type 102 and sendState
	 * 1. Nothing is sent.
	 */
	public void saveMessageRecord(Meeting feed, String time, int userId, String userName, String headPic)
	{
		// The sender fields come from the arguments, not from the account, and the row's meeting
		// and topic come from feed.
		MeetingMessage messageCache = new MeetingMessage();
		
		messageCache.meetingId = feed.meetingId;
		
		messageCache.topicId = feed.topicId;
		
		messageCache.title = "";
		messageCache.content = time;
		
		messageCache.recordType = 0;
		messageCache.soundLen = 0;
		
		messageCache.senderId = userId;
		messageCache.senderName = userName;
		messageCache.senderIcon = headPic;
		messageCache.createTime = new Date();
		messageCache.sendState = 1;
		messageCache.type = 102;
		
		DaoManager.getMeetingDao().insertMeetingRecord(messageCache);
	}
	
	/**
	 * Stores each invitation template present in the reply under its own preference key and leaves
	 * absent ones unchanged; a body that is not JSON is printed and nothing is stored.
	 */
	public void saveSmsTemplates(String jsonText)
	{
		try
		{
			JSONObject json = new JSONObject(jsonText);
			
			if(json.has("hastime"))
			{
				String value = json.getString("hastime");
				
				DaoManager.getPreferenceStore().putString("qm_sms_model_hastime", value);
			}
			
			if(json.has("notime"))
			{
				String value = json.getString("notime");
				
				DaoManager.getPreferenceStore().putString("qm_sms_model_notime", value);
			}
			
			if(json.has("groupinvite"))
			{
				String value = json.getString("groupinvite");
				
				DaoManager.getPreferenceStore().putString("qm_sms_group_invite", value);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds inbox meetings from a reply with the same id, status and time parsing as
	 * loadMeetingPlaces, but with the creator taken from "uname" and no place type or invite
	 * status read. Each added meeting is flagged inviteStatus 1 and inBox 1, and no reminder is
	 * scheduled. Meetings already cached are skipped, and a missing required key throws to the
	 * caller, leaving meetings added before it in place.
	 */
	public void saveMeetingPlaces(JSONObject returnObject) throws ParseException, JSONException
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		JSONArray array = returnObject.getJSONArray("list");
		
		for(int i = 0; i < array.length(); i++)
		{
			JSONObject meetingJson = array.getJSONObject(i);
			
			int meetingId = meetingJson.getInt("id");
			
			Meeting cache = DaoManager.getMeetingDao().findMeetingByServerId(meetingId);
			
			if(cache == null) {
				Meeting meeting = new Meeting();
				
				meeting.meetingId = meetingJson.getInt("id");
				meeting.title = meetingJson.getString("title");
				meeting.createTime = sdf.parse(meetingJson.getString("ctime"));
				meeting.userId = meetingJson.getInt("userid");
				meeting.topicId = meetingJson.getInt("topicid");
				
				int status = meetingJson.getInt("status");
				
				// Same status mapping as loadMeetingPlaces: 0 to callState 1, 1 to 0, 2 to -1.
				switch(status) {
				
					case 0:
						meeting.callState = 1;
						break;
					case 1:
						meeting.callState = 0;
						break;
					case 2:
						meeting.callState = -1;
						break;
				}
				
				try
				{
					if(!meetingJson.getString("meettime").startsWith("0000")) {
						meeting.startTime = sdf.parse(meetingJson.getString("meettime"));
						
						if(meetingJson.has("endmeettime")) {
							meeting.endTime = sdf.parse(meetingJson.getString("endmeettime"));
						}
						else {
							if(meeting.startTime != null)
							{
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(meeting.startTime.getTime());
								
								calendar.add(Calendar.HOUR_OF_DAY, 1);
								meeting.endTime = calendar.getTime();
							}
						}
					}
				}
				catch(Exception e)
				{
					
				}
				
				meeting.createUname = meetingJson.getString("uname");
				
				if(meetingJson.has("callin_phone"))
				{
					meeting.dialNumber = meetingJson.getString("callin_phone");
				}
				
				if(meetingJson.has("callout_file"))
				{
					meeting.recordUrl = meetingJson.getString("callout_file");
				}
				
				if(meetingJson.has("actorname"))
				{
					meeting.actorName = meetingJson.getString("actorname");
				}

				meeting.inviteStatus = 1;
				meeting.inBox = 1;
				DaoManager.getMeetingDao().insertInBoxMeeting(meeting);
			}
		}
	}
	
	public long getDefaultId(int meetingId, String content)
	{
		return 0;
	}
	
	public MeetingMessage findCollectRecord(long recordId)
	{
		return DaoManager.getMeetingDao().findMeetingRecordById(recordId);
	}

	
	/**
	 * Ends the meeting's voice call on the server and resets the call fields on both the object
	 * and the stored row: the room id becomes empty, callState -1, and join and mute states 0, and
	 * updateMemberStatus is called for the meeting with 0 and 0.
	 */
	public HttpResult closeMeeting(Meeting meeting)
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("meetplaceID", meeting.meetingId);
			json.put("roomid", meeting.multiCallRoomId);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_closemeet&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		String result = "";
		HttpResult r = null;
		synchronized(MeetingPushHandler.LOCK)
		{
			try
			{
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					int status = returnObject.getInt("st");
					if(status == 1)
					{
						result = "1";
						
						meeting.multiCallRoomId = "";
						meeting.callState = -1;
						meeting.joinState = 0;
						meeting.muteState = 0;
						
						ContentValues values = new ContentValues();
						
						values.put("multi_call_roomid", meeting.multiCallRoomId);
						values.put("multi_call_state", meeting.callState);
						
						values.put("multi_call_join", meeting.joinState);
						values.put("multi_call_mute", meeting.muteState);
						
						DaoManager.getMeetingDao().updateMeetingByServerId(meeting.meetingId, values);
						
						DaoManager.getMeetingDao().updateMemberStatus(meeting.meetingId, 0, 0);
						
						// The meeting is read back from the database to learn its placeType. An ad
						// hoc call, placeType 1, ends now; any other meeting with a stored
						// temporary end that is non-zero and earlier than its scheduled end gets
						// both times set to it, so a 10:40 stop in a meeting planned until 11:00
						// ends at 10:40.
						Meeting newMeeting = DaoManager.getMeetingDao().findMeetingByServerId(meeting.meetingId);
						
						if(newMeeting != null && newMeeting.placeType == 1){
							
							newMeeting.endTime = new Date();
							
							DaoManager.getMeetingDao().updateMeetingEndTime(newMeeting.meetingId, newMeeting.endTime);
						}
						else {
							HistoryInfo info = DaoManager.getMeetingDao().findMeetingTempEnd(meeting.meetingId);
							
							if(info != null && info.historyTime.getTime() != 0 && info.historyTime.getTime() < info.endTime.getTime()){
								
								DaoManager.getMeetingDao().updateMeetingEndAndTempTime(info.meetingId, info.historyTime, info.historyTime);
							}
						}
						
						this.getDefaultId(meeting.meetingId, account.getSetting("username") + "关闭了语音通话");
					}
					else
					{
						returnObject.getString("msg");
					}
				}
				else
				{
					r.getErrorMessage();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				e.getMessage();
			}
		}
		return r;
	}
	
	/**
	 * Hangs up one member, or the account itself, in the meeting's call, splitting the phone at #
	 * as callMember does. On success the member's in-memory status becomes 12; only when the
	 * member is the account is the meeting's join state cleared to 0 and written.
	 */
	public HttpResult quitMeeting(Meeting meeting, MeetingUser actor){

		JSONObject json = new JSONObject();
	
		try
		{
			JSONArray array = new JSONArray();
			JSONObject o = new JSONObject();
			String phone = "";
			String ext = "";

			if(actor.phone.contains("#"))
			{
				phone = actor.phone.split("#")[0];
				ext = actor.phone.split("#")[1];
			}
			else
			{
				phone = actor.phone;
			}

			o.put("phone", phone);
			o.put("ext", ext);
			o.put("role", "");
			o.put("type", "");
			
			array.put(o); 
			json.put("userid", account.getUserId());
			json.put("meetplaceID", meeting.meetingId);
			json.put("roomid", meeting.multiCallRoomId);
			json.put("meetactor", array);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_place_quit&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		String result = "";
		HttpResult r = null;
		synchronized(MeetingPushHandler.LOCK)
		{
			try
			{
				r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
				if(r.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(r.errorMessage);
					int status = returnObject.getInt("st");
					if(status == 1)
					{
						result = "1";
						
						if(actor.userId == account.getUserId()){
							meeting.joinState = 0;
							
							ContentValues values = new ContentValues();
							
							values.put("multi_call_join", meeting.joinState);
							
							DaoManager.getMeetingDao().updateMeetingByServerId(meeting.meetingId, values);
							
							this.getDefaultId(meeting.meetingId, account.getSetting("username") + "退出了语音通话");
						}
						else{
							this.getDefaultId(meeting.meetingId, account.getSetting("username") + "操作挂断了" + actor.name);
						}
						
						actor.status = 12;
					}
					else
					{
						result = returnObject.getString("msg");
					}
				}
				else
				{
					result = r.getErrorMessage();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = e.getMessage();
				
			}
		}
		return r;
	}
	
	/**
	 * Adds actors to an existing meeting on the server and, on success, inserts them under the
	 * meeting's id. Returns null without a request for a null or empty list. Names are joined with
	 * commas, so adding c and d gives "c,d".
	 */
	public HttpResult addMeetingActors(Meeting meeting, List actors)
	{
		HttpResult r = null;
		
		if(actors != null && actors.size() > 0){
		
			JSONObject json = new JSONObject();
			StringBuilder names = new StringBuilder();
			try
			{
				JSONArray addArray = new JSONArray();
				
				for(Iterator iter = actors.iterator(); iter.hasNext();)
				{
					MeetingUser actor = (MeetingUser)iter.next();
					
					JSONObject o = new JSONObject();
					String phone = "";
					String ext = "";
					
					if(actor.phone.contains("#"))
					{
						phone = actor.phone.split("#")[0];
						ext = actor.phone.split("#")[1];
					}
					else
					{
						phone = actor.phone;
					}
					
					o.put("phone", phone);
					o.put("ext", ext);
					o.put("uname", actor.name);
					addArray.put(o);
					
					names.append(actor.name + ",");
				}
						
				json.put("userid", account.getUserId());
				json.put("meetplaceID", meeting.meetingId);
				json.put("operate", "addactor");
				json.put("meetactor", addArray);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
					
			if(names.length() > 0)
			{
				names.deleteCharAt(names.length() - 1);
			}
					
			String p = "f=meeting_place_change_actor&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		
			p = p + "&x=" + SignUtil.sign(p);
		
			synchronized(MeetingPushHandler.LOCK)
			{
				try
				{
					r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
					if(r.errorType == 1)
					{
						JSONObject returnObject = new JSONObject(r.errorMessage);
						
						int status = returnObject.getInt("st");
						
						if(status == 1)
						{
							
							for(Iterator iter = actors.iterator(); iter.hasNext();)
							{
								MeetingUser actor = (MeetingUser)iter.next();
								
								actor.meetingId = meeting.meetingId;
							}
							
							DaoManager.getMeetingDao().insertMeetingUsers(actors);
	
							// Only an ad hoc call, placeType 1, takes the new names into its
							// title, so "a,b" becomes "a,b,c,d" through updateSubject. A non-null
							// actorName is extended the same way and stored through
							// setMeetingNames; a null one stays null.
							if(meeting.placeType == 1){
								
								if(names.length() > 0){
									
									meeting.title = meeting.title + "," + names.toString();
									
									this.updateSubject(meeting.meetingId, meeting.title);
								}
							}
							
							if(meeting.actorName != null){
								
								if(names.length() > 0){
								
									meeting.actorName = meeting.actorName + "," + names.toString();
								
									this.setMeetingNames(meeting.meetingId, meeting.actorName);
								}
							}
						}
						else
						{
							returnObject.getString("msg");
						}
					}
					else
					{
						r.getErrorMessage();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					e.getMessage();
				}
			}
		}
		else{
			r = null;
		}
		
		return r;
	}
	
	/**
	 * Same "meeting_place_invite_nosms" request as createMeetingPlace, but with a single date: no
	 * "endmeettime" is sent, the cached end is one hour after the start, and "actorname" from the
	 * reply is not read. Returns null without a request for a null or empty list.
	 */
	public HttpResult createMeetingPlaceNoSms(String title, String content, Date date, List list, boolean sms, boolean hasRecord, File recordFile, boolean hasMeeting)
	{
		HttpResult r = null;
		
		if(list != null && list.size() > 0) {
			JSONObject json = new JSONObject();
			
			try
			{
				JSONArray array = new JSONArray();
				
				for(Iterator iter = list.iterator(); iter.hasNext();)
				{
					MeetingUser actor = (MeetingUser) iter.next();
					
					JSONObject o = new JSONObject();
					
					o.put("phone", actor.phone);
					o.put("uname", actor.name);
					
					array.put(o);
				}
				
				String time = "";
				if(date != null)
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					time = sdf.format(date);
				}
				
				json.put("userid", account.getUserId());
				json.put("title", title);
				json.put("content", content);
				json.put("meettime", time);
				json.put("meetactor", array);
				
				if(sms)
				{
					json.put("smtype", "hastime");
				}
				else
				{
					json.put("smtype", "notime");
				}
				
				json.put("isrecord", hasRecord ? 0 : 1);
				
				json.put("ismeeting", hasMeeting ? 1 : 0);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
			
			String p = "f=meeting_place_invite_nosms&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
			p = p + "&x=" + SignUtil.sign(p);
			
			String result = "";
			
			synchronized(MeetingPushHandler.LOCK)
			{
				try
				{
					if(recordFile != null)
					{
						Map files = new HashMap();
						files.put("record", recordFile);
						r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, files, 10 * 1000);
					}
					else
					{
						r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
					}
					if(r.errorType == 1)
					{
						JSONObject returnObject = new JSONObject(r.errorMessage);
						int status = returnObject.getInt("st");
						if(status == 1)
						{
							String code = returnObject.getString("relationcode");
							int meetingId = returnObject.getInt("meetplaceID");
							int topicId = returnObject.getInt("topicid");
							
							Meeting feed = new Meeting();
							
							feed.title = title;
							feed.content = content;
							feed.startTime = date;
							
							if(feed.startTime != null)
							{
								Calendar calendar = Calendar.getInstance();
								calendar.setTimeInMillis(feed.startTime.getTime());
								
								calendar.add(Calendar.HOUR_OF_DAY, 1);
								feed.endTime = calendar.getTime();
							}
							
							feed.createTime = new Date();
							
							feed.userId = account.getUserId();
							feed.createUname = account.getSetting("username");
							feed.topicId = topicId;
							feed.meetingId = meetingId;
							
							if(returnObject.has("callin_phone"))
							{
								feed.dialNumber = returnObject.getString("callin_phone");
							}
							
							int isWoniuCall = returnObject.getInt("user_callin");
							
							if(recordFile != null)
							{
								feed.recordFile = recordFile.getAbsolutePath();
							}
							
							if(returnObject.has("record_url"))
							{
								feed.recordUrl = returnObject.getString("record_url");
							}
							
							DaoManager.getMeetingDao().saveMeetingWithUsers(feed, list);
							DaoManager.getMeetingDao().updateDialCode(feed.meetingId, account.getSetting("phone"), code);
	
							result = "1" + "_" + meetingId + "_" + isWoniuCall + "_" + feed.dialNumber + "_" + code + "_" + returnObject.toString();
							
							this.scheduleAlarm(feed);
						}
						else
						{
							returnObject.getString("msg");
						}
					}
					else
					{
						r.getErrorMessage();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					e.getMessage();
					
				}
			}
		} else {
			r = null;
		}
		
		return r;
	}
	
	/**
	 * Reads the "groupinvite" template stored by saveSmsTemplates.
	 */
	public String getGroupInviteTemplate()
	{
		return DaoManager.getPreferenceStore().getString("qm_sms_group_invite");
	}

	public List listMembers(int meetingId)
	{
		return DaoManager.getMeetingDao().getMeetingUsers(meetingId);
	}
	
	public List listMeetingsInRange(int placeType, long startIndex, long endIndex)
	{
		return DaoManager.getMeetingDao().getMeetingsBetween(placeType, startIndex, endIndex);
	}
	
	/**
	 * Stores "1" or "0"; isMeetingGroupLoaded treats only "1" as loaded.
	 */
	public void setMeetingGroupLoaded(boolean isLoaded)
	{
		account.saveSetting("load_meeting_group", isLoaded ? "1" : "0");
	}

	/**
	 * Returns false only when the DAO's integer for this number is exactly 1; any other value
	 * gives true.
	 */
	public boolean isPhoneAvailable(String number)
	{
		return !(DaoManager.getMeetingDao().getIntByKey(number) == 1);
	}
	
	public Meeting findMeetingPlace(int id){
		
		return DaoManager.getMeetingDao().findMeetingByServerId(id);
	}
	
	/**
	 * Fetches the call-in number for the meeting; on success "callin_phone" is required and is
	 * written to the database and to meeting.dialNumber. Returns "1", the server's message or
	 * error text; the post passes no timeout.
	 */
	public String getCallinNumber(Meeting meeting)
	{
		String result = "";
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("meetplaceID", meeting.meetingId);	
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		String p = "f=get_callin_number&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;

		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p);
			if(r.errorType == 1)
			{
				JSONObject returnObject = new JSONObject(r.errorMessage);
				
				int status = returnObject.getInt("st");
				
				if(status == 1)
				{
					result = "1";
					
					String phone = returnObject.getString("callin_phone");
					
					DaoManager.getMeetingDao().updateDialNumber(meeting.meetingId, phone);
					
					meeting.dialNumber = phone;
				}
				else
				{
					result = returnObject.getString("msg");
				}
			}
			else
			{
				result = r.errorMessage;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
	
			if(r != null && CommonUtils.isEmpty(r.errorMessage))
			{
				result = e.getMessage();
			}
		}
	
		return result;
	}
	
	/**
	 * Fetches a relation code for the meeting and stores it as the dial code of the passed user,
	 * matched by user.phone, both in the database and on the object. The request uses the keys
	 * "uid" and "meetplaceid", unlike the "userid" and "meetplaceID" of the other calls, and the
	 * user itself is not sent.
	 */
	public String getRelationCode(Meeting meeting, MeetingUser user){
		
		String result = "";
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("uid", account.getUserId());
			json.put("meetplaceid", meeting.meetingId);	
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		String p = "f=getRelationCode&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;

		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p);
			if(r.errorType == 1)
			{
				JSONObject returnObject = new JSONObject(r.errorMessage);
				
				int status = returnObject.getInt("st");
				
				if(status == 1)
				{
					result = "1";
					
					String code = returnObject.getString("relationcode");
					
					DaoManager.getMeetingDao().updateDialCode(meeting.meetingId, user.phone, code);
					
					user.dialCode = code;
				}
				else
				{
					result = returnObject.getString("msg");
				}
			}
			else
			{
				result = r.errorMessage;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
	
			if(r != null && CommonUtils.isEmpty(r.errorMessage))
			{
				result = e.getMessage();
			}
		}
	
		return result;
	}
	

	/**
	 * The keyword is wrapped in % and bound as a parameter, so it matches anywhere in the title; %
	 * or _ inside the keyword still act as LIKE wildcards, and a null keyword searches for the
	 * text "null".
	 */
	public ArrayList searchMeetings(String keyword){
		return DaoManager.getMeetingDao().queryMeetings("select * from meeting where title like ?", new String[]{"%" + keyword + "%"});
	}
	
	/**
	 * Fire-and-forget form of loadMessageBox for page 1 with 20 per page; the reply goes to the
	 * handler of request code 61504 instead of being saved here.
	 */
	public void requestMessageBox()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("userid", account.getUserId());
			json.put("phone", account.getSetting("phone"));
			json.put("page", 1);
			json.put("pagesize", 20);
			json.put("boxtype", 1);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String p = "f=meeting_message_box&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		
		RequestSender.postRequestWithTimeout(ConfigReader.getProperty("lingxiapi"), p, 0, 0, 61504, 0);
	}

	public void setPlaceName(int meetingId, String placeName) {
		DaoManager.getMeetingDao().updateMeetingNameStr(meetingId, placeName);
	}

	/**
	 * Same DAO call as clearMeetingData: both delete the cached inbox meetings.
	 */
	public void clearCache() {
		DaoManager.getMeetingDao().deleteInBoxMeetings();
	}

	public void deleteMeeting(int meetingId) {
		DaoManager.getMeetingDao().deleteMeeting(meetingId);
	}

	/**
	 * Writes the room id directly, without the callState change that callMember and
	 * startOneTouchCall make.
	 */
	public void updateMeetingRoom(int meetingId, String roomId) {
		DaoManager.getMeetingDao().updateMultiCallRoom(meetingId, roomId);
	}
	
	public boolean hasCache() {
		
		return DaoManager.getMeetingDao().hasInBoxMeetings();
	}
	
	/**
	 * Fetches the meeting's actor list and returns the raw HttpResult for the caller to parse;
	 * null when the id is not positive or the post threw.
	 */
	public HttpResult requestMeetingActors(int meetingPlaceId) {
		
		HttpResult result = null;
		
		if(meetingPlaceId > 0){
			
			JSONObject json = new JSONObject();
			
			try {
				
				json.put("userid", account.getUserId());
				json.put("meetplaceID", meetingPlaceId);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String p = "f=meeting_place_actors&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
			p = p + "&x=" + SignUtil.sign(p);
			String message = "";

			try
			{
				result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
				if(result.errorType == 1)
				{
					JSONObject returnObject = new JSONObject(result.errorMessage);
					
					if(returnObject.getInt("st") == 1){
						
						message = "1" + "_" + returnObject.toString();
					}
					else{
						message = returnObject.getString("msg");
					}
				}
				else
				{
					message = result.getErrorMessage();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				message = e.getMessage();
			}
		}
		
		return result;
	}

	/**
	 * Writes a new title for the meeting's row, ignoring a non-positive id or null subject;
	 * addMeetingActors uses it to store extended titles.
	 */
	public void updateSubject(int meetingId, String subject) {
		
		if(meetingId > 0 && subject != null){
			
			ContentValues values = new ContentValues();
			
			values.put("title", subject);
			
			DaoManager.getMeetingDao().updateMeetingByServerId(meetingId, values);
		}
	}
	
	/**
	 * Reports whether the DAO holds unread records.
	 */
	public boolean hasPendingSync() {
		
		return DaoManager.getMeetingDao().hasUnreadRecords();
	}

	public void clearMeetingRecords(int meetingId) {
		
		DaoManager.getMeetingDao().markMeetingUsersRead(meetingId);
	}

	/**
	 * Stores the joined actor names in the meeting_names_str column, ignoring a non-positive id or
	 * null names.
	 */
	public void setMeetingNames(int meetingId, String meetingNames) {
		
		if(meetingId > 0 && meetingNames != null){
			
			ContentValues values = new ContentValues();
			
			values.put("meeting_names_str", meetingNames);
			
			DaoManager.getMeetingDao().updateMeetingByServerId(meetingId, values);
			
		}
	}

	public int getMeetingStatus(int meetingId) {
		
		return DaoManager.getMeetingDao().getMeetingStatus(meetingId);
	}

	/**
	 * Asks for the answer number and returns at once. The user id is sent only when positive,
	 * otherwise the body is an empty JSON object; the reply goes to request code 61506.
	 */
	public void requestAnswerNumber() {
		
		JSONObject json = new JSONObject();
		
		if(account.getUserId() > 0){
			
			try {
				json.put("userid", account.getUserId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String p = "f=get_answer_number&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);

		RequestSender.postRequestWithTimeout(ConfigReader.getProperty("lingxiapi"), p, 0, 0, 61506, 0);
	}

	public MemberRecord findGroup(int groupId) {
		
		return DaoManager.getMeetingDao().findMeetingGroupByServerId(groupId);
	}

	public void clearAllData() {
		
		DaoManager.getMeetingDao().clearMeetRecords();
	}

	public List listContacts(int meetingId) {
		
		return DaoManager.getMeetingDao().getMeetingGroupUsers(meetingId);
	}

	public void clearMeetingData() {
		
		DaoManager.getMeetingDao().deleteInBoxMeetings();
	}

	public ArrayList listCachedGroups() {
		
		return DaoManager.getMeetingDao().getMeetingGroups();
	}

	/**
	 * Replaces cached personal groups with the server's copy and records that groups have been
	 * loaded. Only page 1 with up to 50 groups is requested, and "gtype" is sent as the string "2"
	 * while createPersonGroup sends the number 2. Groups present locally but absent from the reply
	 * are kept.
	 */
	public synchronized String syncPersonGroups() {
		
		String result = "";
	
		JSONObject json = new JSONObject();
	
		try
		{
			json.put("userid", account.getUserId());
			json.put("gtype", "2");
			json.put("page", 1);
			json.put("pagesize", 50);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	
		String p = "f=mypersongroup&p=" + RsaEncryptor.encryptRsa(json.toString()) + "&t=json";
		p = p + "&x=" + SignUtil.sign(p);
		HttpResult r = null;
	
		try
		{
			r = HttpClient.post(ConfigReader.getProperty("lingxiapi"), p, 10 * 1000);
			if(r.errorType == 1)
			{
				JSONObject object = new JSONObject(r.errorMessage);
	
				int st = object.getInt("st");
					
				if(st == 1)
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						
					// 解析这些组
					String array = object.getString("userlist");
					
					// "userlist" is first read as a string: an empty value means no groups and the
					// sync still counts as successful, while a missing key throws and returns the
					// exception message.
					if(array != null && !array.equals(""))
					{
						JSONArray groups = object.getJSONArray("userlist");
	
						for(int i = 0; i < groups.length(); i++)
						{
							JSONObject temp = groups.getJSONObject(i);
	
							int groupId = temp.getInt("ID");
	
							MemberRecord cache = DaoManager.getMeetingDao().findMeetingGroupByServerId(groupId);
	
							// A group that is already cached is deleted, then added again as the server has it.
							if(cache != null)
							{
								// 本地已有该组，删除
								DaoManager.getMeetingDao().deleteMeetingGroup(groupId);
							}
							{
								//需要添加组
								MemberRecord record = new MemberRecord();
								
								// 创建个人组
								record.memberState = groupId;
								// memberState above takes the server "ID", and each member's
								// confCount gets the same id, the pairing createPersonGroup also
								// uses.
								record.memberName = temp.getString("groupname");
								
								// 创建好组，开始创建人群
								JSONArray users = temp.getJSONArray("userlist");
								
								ArrayList userList = new ArrayList();
								
								for(int j = 0; j < users.length(); j++)
								{
									ConferenceUserInfo user = new ConferenceUserInfo();
									
									JSONObject userJson = users.getJSONObject(j);
									
									// Member fields map as they stand: userid to confState, mobile
									// to confMobile, name to confName, Url to confHeadpic and
									// isreg to confFlag; all five keys are required.
									user.confState = userJson.getInt("userid");
									
									user.confMobile = userJson.getString("mobile");
									
									user.confName = userJson.getString("name");
									
									user.confHeadpic = userJson.getString("Url");
									
									user.confFlag = userJson.getInt("isreg");
									
									user.confCount = groupId;
									
									userList.add(user);
								}
								DaoManager.getMeetingDao().saveMeetingGroup(record, userList);
							}
						}
					}
					
					// Stored as "1" after every successful sync, so isMeetingGroupLoaded then
					// reports true.
					this.setMeetingGroupLoaded(true);
					
					result = "1";
				}
				else
				{
					result = object.getString("msg");
				}
			}
			else
			{
				result = r.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * True only when the stored setting is exactly "1"; a missing, empty or other value gives
	 * false.
	 */
	public boolean isMeetingGroupLoaded() {
		
		String loaded = account.getSetting("load_meeting_group");
	
		if(CommonUtils.isNotEmpty(loaded)){
		
			if("1".equals(loaded)){
				return true;
			}
		}
		
		return false;
	}

	public int countMeetings() {
		
		return DaoManager.getMeetingDao().countMeetings();
	}

	/**
	 * Returns the DAO's count of expired meetings.
	 */
	public int countPendingMeetings()
	{
		return DaoManager.getMeetingDao().countExpiredMeetings();
	}

}
