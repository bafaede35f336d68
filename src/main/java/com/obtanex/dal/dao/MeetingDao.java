/*
 * Moves meeting data between model objects and the app's SQLite store along two routes: the
 * ContentResolver with the lingxiprovider URIs for meetings, inbox meetings, meeting messages and
 * meeting resources, and direct calls on a ConferenceCallDbHelper for call history, conference
 * calls and their users, meeting users, meeting groups and key/value flags. Converter methods turn
 * each model into ContentValues, and read the row a Cursor is already positioned on back into a
 * new object by column name. Most finders query, map the first or every row and close their
 * cursors in finally blocks. Updaters build a small ContentValues and match on server_id, _id or a
 * phone. Times are kept as epoch milliseconds, and several readers treat a stored 0 as no time at
 * all.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.obtanex.dal.model.CallMember;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.ConferenceUserInfo;
import com.obtanex.dal.model.GroupInfo;
import com.obtanex.dal.model.HistoryInfo;
import com.obtanex.dal.model.MemberRecord;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.MessageInfo;
import com.obtanex.dal.model.TopicRecord;
import com.obtanex.dal.provider.ConferenceCallDbHelper;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.ui.call.CallRecordFragment;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each instance builds its own ConferenceCallDbHelper from the given Context. The synchronized
 * methods lock only this instance, so two MeetingDao objects do not serialize their writes against
 * each other.
 */
public class MeetingDao {
	
	/**
	 * Source of the ContentResolver for every provider-based query, insert, update and delete.
	 */
	private Context context;
	/**
	 * Handles the tables reached without the provider: history records and their members,
	 * conference calls, call users, meeting users, groups and the key/value flags.
	 */
	private ConferenceCallDbHelper dbHelper;
	public MeetingDao(Context context){
		this.context = context;
		dbHelper = new ConferenceCallDbHelper(this.context);
		
	}	
	
	/**
	 * The inverse is meetRecordFromCursor. createTime (start_time) must be set, because it is
	 * dereferenced without a check.
	 */
	private ContentValues meetRecordToValues(GroupInfo meetRecord){
		if(meetRecord == null)
			return null;
		ContentValues values = new ContentValues();
		// GroupInfo fields go under differently named columns: groupName as meet_id, memberCount
		// as actor_num, maxMembers as long_time, ownerName as names and notice as phones_md5. The
		// page queries filter on phones_md5, so notice decides which of them find the record.
		values.put("meet_id", meetRecord.groupName);
		values.put("actor_num", meetRecord.memberCount);
		values.put("long_time", meetRecord.maxMembers);
		values.put("start_time", meetRecord.createTime.getTime());
		values.put("names", meetRecord.ownerName);
		values.put("phones_md5", meetRecord.notice);
		return values;
	}
	
	/**
	 * Builds one ContentValues per member in list order, so index i of the result belongs to
	 * members.get(i). There is no null guard; saveMeetRecords skips records whose members list is
	 * null before calling it. An empty list gives an empty array.
	 */
	private ContentValues[] meetMembersToValues(List<CallMember> members){
		ContentValues[] valuesArray =new ContentValues[members.size()];
		for(int i=0;i<members.size();i++){
			ContentValues values = new ContentValues();
			values.put("meet_id", members.get(i).meetId);
			values.put("name", members.get(i).name);
			values.put("phone", members.get(i).phone);
			values.put("headpic", members.get(i).headpic);
			values.put("long_time", members.get(i).longTime);
			values.put("uid", members.get(i).uid);
			values.put("isreg", members.get(i).isReg);
			valuesArray[i] = values;
		}
		return valuesArray;
	}
	
	private List<ContentValues> conferenceMembersToValues(List<ConferenceCallUserInfo> members){
		// Returns null rather than an empty list for null or empty input, so helpers receiving the
		// result must accept null. No conference call id is written here; insertCallUsers receives
		// it as a separate argument.
		if(members == null || members.size() == 0)
			return null;
		List<ContentValues> list = new ArrayList<ContentValues>();
		for(ConferenceCallUserInfo userInfo: members){
			ContentValues values = new ContentValues();
			values.put("name", userInfo.name);
			// mobile is stored in the phone column and state in status; conferenceMemberFromCursor
			// reads them back the same way.
			values.put("phone", userInfo.mobile);
			values.put("headpic", userInfo.headpic);
			values.put("status", userInfo.state);
			values.put("talk_state", userInfo.talkState);
			list.add(values);
		}
		return list;
	}
	
	/**
	 * Used for both inserts and updates. A null Meeting gives null values. The method writes to
	 * the Meeting passed in, as shown below, so it is not free of side effects.
	 */
	public static ContentValues meetingToValues(Meeting meeting){
		if(meeting == null)
			return null;
		ContentValues values = new ContentValues();
		values.put("server_id", meeting.meetingId);
		values.put("title", meeting.title);
		values.put("content", meeting.content);
		// A missing start time is stored as 0, which meetingFromCursor reads back as a null
		// startTime.
		values.put("meeting_time", meeting.startTime == null ? 0 : meeting.startTime.getTime());
		// a meeting without end time lasts one hour by default
		if(meeting.endTime == null && meeting.startTime != null){
			// 3600000 ms is one hour, and the default is written back into the caller's Meeting as
			// well as into the values. Example: a start of 7200000 with no end gives an endTime of
			// 10800000.
			meeting.endTime = new Date(meeting.startTime.getTime() + 3600000);
		}
		// Reaches 0 only when both start and end are null, since a set start has just produced an
		// end.
		values.put("meeting_end_time", meeting.endTime == null? 0 : meeting.endTime.getTime());
		values.put("create_time", meeting.createTime == null ? 0 : meeting.createTime.getTime());
		values.put("create_uid", meeting.createUid);
		values.put("create_uname", meeting.createUname);
		values.put("main_topic_id", meeting.topicId);
		values.put("new_msg_num", meeting.unreadCount);
		
		// The remaining fields are copied as they are, with no defaults; a null String becomes a
		// NULL column value.
		values.put("multi_call_join", meeting.multiCallJoin);
		values.put("multi_call_state", meeting.multiCallState);
		values.put("multi_call_roomid", meeting.multiCallRoomId);
		values.put("multi_call_mute", meeting.multiCallMute);
		values.put("remind_alarm_id", meeting.alarmId);
		values.put("dial_number", meeting.dialNumber);
		values.put("record_url", meeting.recordUrl);
		values.put("record_local_path", meeting.localRecordPath);
		values.put("in_box", meeting.inBox);
		values.put("create_phone", meeting.createPhone);
		values.put("meeting_type", meeting.placeType);
		values.put("meeting_names_str", meeting.meetingNamesStr);
		return values; 
	}	
	/**
	 * Reads the row the cursor is already on and never moves it, so callers must call moveToFirst
	 * or moveToNext first. A null cursor gives null; any other cursor always yields a Meeting.
	 */
	public static Meeting meetingFromCursor(Cursor cursor){
		if(cursor == null)
			return null;
		Meeting meeting = new Meeting();
		// The key here is the provider's _id, while history, group and call tables use a column
		// named id.
		int idIndex = cursor.getColumnIndex("_id");
		meeting.id = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("server_id");
		meeting.meetingId = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("title");
		meeting.title = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("content");
		meeting.content = cursor.getString(idIndex);
		
		
		idIndex = cursor.getColumnIndex("meeting_time");
		long meetingTime = cursor.getLong(idIndex);
		// Zero or negative leaves startTime null, matching the 0 that meetingToValues writes for a
		// missing time; the same rule holds for the end and create times below.
		if(meetingTime > 0){
			meeting.startTime = new Date(meetingTime); 
		}
		
		idIndex = cursor.getColumnIndex("meeting_end_time");
		long meetingEndTime = cursor.getLong(idIndex);
		if(meetingEndTime > 0){
			meeting.endTime = new Date(meetingEndTime); 
		}
		
		idIndex = cursor.getColumnIndex("create_time");
		long createTime = cursor.getLong(idIndex);
		if(createTime > 0){
			meeting.createTime = new Date(createTime);
		}
		
		idIndex = cursor.getColumnIndex("create_uname");
		meeting.createUname = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("create_uid");
		meeting.createUid = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("main_topic_id");
		meeting.topicId = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("new_msg_num");
		meeting.unreadCount = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("multi_call_join");
		meeting.multiCallJoin = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("multi_call_state");
		// The stored state fills both multiCallState and status. memberCount is not read here;
		// findMeetingByServerId fills it with a separate count.
		meeting.multiCallState = meeting.status = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("multi_call_roomid");
		meeting.multiCallRoomId = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("multi_call_mute");
		meeting.multiCallMute = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("remind_alarm_id");
		meeting.alarmId = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("dial_number");
		meeting.dialNumber = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("record_url");
		meeting.recordUrl = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("record_local_path");
		meeting.localRecordPath = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("in_box");
		meeting.inBox= cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("create_phone");
		meeting.createPhone = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("meeting_type");
		meeting.placeType = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("meeting_names_str");
		meeting.meetingNamesStr = cursor.getString(idIndex);
		return meeting;  
	}
	
	
	/**
	 * MessageInfo fields are reused for conference call columns: senderName as meetid, senderId as
	 * idncode, receiverId as emcee_name, content as emcee_phone and messageType as status.
	 * conferenceCallFromCursor reverses this mapping. No createtime is put here.
	 */
	private ContentValues conferenceCallToValues(MessageInfo conferenceCall){
		if(conferenceCall == null)
			return null;
		ContentValues values = new ContentValues();
		values.put("meetid", conferenceCall.senderName);
		values.put("idncode", conferenceCall.senderId);
		values.put("emcee_name", conferenceCall.receiverId);
		values.put("emcee_phone", conferenceCall.content);
		values.put("status", conferenceCall.messageType);
		return values;
	}
	
	
	/**
	 * Inverse of meetingRecordFromCursor. The local _id is never written, so the values can be
	 * inserted as a new row.
	 */
	public static ContentValues meetingRecordToValues(MeetingMessage meetingRecord){
		if(meetingRecord == null)
			return null;
		ContentValues values = new ContentValues();
		values.put("meeting_serverid", meetingRecord.meetingId);
		values.put("topic_id", meetingRecord.topicId);
		values.put("title", meetingRecord.title);
		values.put("content", meetingRecord.content);
		values.put("record_type", meetingRecord.recordType);
		values.put("sound_len", meetingRecord.soundLen);
		values.put("local_file_path", meetingRecord.localPath);
		values.put("server_file_url", meetingRecord.remoteUrl);
		values.put("state", meetingRecord.state);
		values.put("create_uid", meetingRecord.senderId);
		values.put("create_uname", meetingRecord.senderName);
		values.put("create_headpic", meetingRecord.senderIcon);
		// With no createTime the column is left out rather than written as 0.
		if(meetingRecord.createTime != null){
			values.put("create_time", meetingRecord.createTime.getTime());
		}
		values.put("ext_info", meetingRecord.extInfo);
		values.put("is_read", meetingRecord.isRead);
		values.put("server_id", meetingRecord.serverId);
		values.put("type", meetingRecord.type);
		return values;
	}
	/**
	 * TopicRecord fields carry resource columns: topicType as meeting_serverid, topicState as
	 * res_serverid, topicName as res_content, topicFlag as res_cuid, topicContent as res_cname,
	 * topicImage as res_cpic, topicExt as res_cphone and topicOrder as add_uid. Lookups and
	 * updates by res_serverid therefore match on topicState.
	 */
	public static ContentValues meetingResourceToValues(TopicRecord meetingResource){
		if(meetingResource == null)
			return null;
		ContentValues values = new ContentValues();
		values.put("meeting_serverid", meetingResource.topicType);
		values.put("res_serverid", meetingResource.topicState);
		values.put("res_content", meetingResource.topicName);
		values.put("res_type", meetingResource.resType);
		// Null dates are left out of the values instead of being stored as 0;
		// meetingResourceFromCursor turns a non-positive stored time into a null Date.
		if(meetingResource.topicTime != null){
			values.put("res_ctime", meetingResource.topicTime.getTime());
		}
		values.put("res_cuid", meetingResource.topicFlag);
		values.put("res_cname", meetingResource.topicContent);
		values.put("res_cpic", meetingResource.topicImage);
		values.put("res_cphone", meetingResource.topicExt);
		values.put("add_uid", meetingResource.topicOrder);
		if(meetingResource.topicUpdate != null){
			values.put("add_time", meetingResource.topicUpdate.getTime());
		}
		return values;
	}
	
	/**
	 * memberState is stored as group_server_id and memberName as group_name; the local row id is
	 * not written.
	 */
	public static ContentValues meetingGroupToValues(MemberRecord meetingRecord){
		if(meetingRecord == null){
			return null;
		}
		ContentValues values = new ContentValues();
		values.put("group_server_id", meetingRecord.memberState);
		values.put("group_name", meetingRecord.memberName);
		values.put("group_pic", meetingRecord.groupPic);
		return values;
	}
	
	public static ContentValues meetingGroupUserToValues(ConferenceUserInfo meetingGroupUser){
		// Rows without a positive group id are refused. saveGroupUsers assigns confCount (the group id)
		// before calling this.
		if(meetingGroupUser == null || meetingGroupUser.confCount <= 0){
			return null;
		}
		// confState is stored as uid, confHeadpic as pic, confMobile as mobile and confFlag as
		// is_reg; meetingGroupUserFromCursor reverses this and adds the row id as confId.
		ContentValues values = new ContentValues();
		values.put("group_server_id", meetingGroupUser.confCount);
		values.put("uid", meetingGroupUser.confState);
		values.put("uname", meetingGroupUser.confName);
		values.put("pic", meetingGroupUser.confHeadpic);
		values.put("mobile", meetingGroupUser.confMobile);
		values.put("is_reg", meetingGroupUser.confFlag);
		return values;
	}
	/**
	 * No _id is written, so saveMeetingUser can use the same values for an insert or for an update
	 * by _id. meetingId must already be set by the caller, as saveMeetingWithUsers does.
	 */
	private ContentValues meetingUserToValues(MeetingUser meetingUser){
		if(meetingUser == null){
			return null;
		}
		ContentValues values = new ContentValues();
		values.put("meeting_serverid", meetingUser.meetingId);
		values.put("uid", meetingUser.userId);
		values.put("name", meetingUser.name);
		values.put("phone", meetingUser.phone);
		values.put("headpic", meetingUser.headPic);
		values.put("status", meetingUser.status);
		values.put("talk_state", meetingUser.talkState);
		values.put("place_state", meetingUser.placeState);
		values.put("dial_code", meetingUser.dialCode);
		return values;
	}
	
	/**
	 * No null check; the cursor must be non-null and positioned. The row key comes from a column
	 * named id.
	 */
	public static MemberRecord meetingGroupFromCursor(Cursor cursor){
		MemberRecord meetingGroup =	new MemberRecord();
		int idIndex = cursor.getColumnIndex("id");
		meetingGroup.memberId = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("group_server_id");
		meetingGroup.memberState = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("group_name");
		meetingGroup.memberName = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("group_pic");
		meetingGroup.groupPic = cursor.getString(idIndex);
		return meetingGroup;
	}
	/**
	 * Inverse of meetingGroupUserToValues, plus the row id into confId.
	 */
	public static ConferenceUserInfo meetingGroupUserFromCursor(Cursor cursor){
		ConferenceUserInfo meetingGroupUser = new ConferenceUserInfo();
		int idIndex = cursor.getColumnIndex("id");
		meetingGroupUser.confId = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("group_server_id");
		meetingGroupUser.confCount = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("uid");
		meetingGroupUser.confState = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("uname");
		meetingGroupUser.confName = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("pic");
		meetingGroupUser.confHeadpic = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("mobile");
		meetingGroupUser.confMobile = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("is_reg");
		meetingGroupUser.confFlag = cursor.getInt(idIndex);
		return meetingGroupUser;
	}
	
	
	/**
	 * Fills every column meetingUserToValues writes, plus the provider-style _id, so a loaded user
	 * can be passed back to saveMeetingUser for an update.
	 */
	private MeetingUser meetingUserFromCursor(Cursor cursor){
		MeetingUser meetingUser =	new MeetingUser();
		int idIndex = cursor.getColumnIndex("_id");
		meetingUser.id = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("uid");
		meetingUser.userId = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("name");
		meetingUser.name = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("phone");
		meetingUser.phone = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("headpic");
		meetingUser.headPic = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("status");
		meetingUser.status = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("talk_state");
		meetingUser.talkState = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("place_state");
		meetingUser.placeState = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("dial_code");
		meetingUser.dialCode = cursor.getString(idIndex);
		return meetingUser;
	}
	
	public static TopicRecord meetingResourceFromCursor(Cursor cursor){
		TopicRecord meetingResource =	new TopicRecord();
		// Resource rows use _id, unlike the group tables.
		int idIndex = cursor.getColumnIndex("_id");
		meetingResource.id = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("meeting_serverid");
		meetingResource.topicType = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("res_serverid");
		meetingResource.topicState = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("res_content");
		meetingResource.topicName = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("res_type");
		meetingResource.resType = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("res_ctime");
		// A non-positive res_ctime leaves topicTime null; add_time below follows the same rule.
		long createTime = cursor.getLong(idIndex);
		if(createTime > 0){
			meetingResource.topicTime = new Date(createTime);
		}
		idIndex = cursor.getColumnIndex("res_cuid");
		meetingResource.topicFlag = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("res_cname");
		meetingResource.topicContent = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("res_cpic");
		meetingResource.topicImage = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("res_cphone");
		meetingResource.topicExt= cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("add_uid");
		meetingResource.topicOrder = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("add_time");
		long addTime = cursor.getLong(idIndex);
		if(addTime > 0){
			meetingResource.topicUpdate = new Date(addTime);
		}
		return meetingResource;
	}
	/**
	 * Inverse of meetingRecordToValues; reads the row the cursor is on and returns null only for a
	 * null cursor.
	 */
	public static MeetingMessage meetingRecordFromCursor(Cursor cursor){
		if(cursor == null)
			return null;
		MeetingMessage meetingRecord =	new MeetingMessage();
		int idIndex = cursor.getColumnIndex("_id");
		meetingRecord.id = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("meeting_serverid");
		meetingRecord.meetingId= cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("server_id");
		meetingRecord.serverId = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("topic_id");
		meetingRecord.topicId = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("title");
		meetingRecord.title = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("content");
		meetingRecord.content = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("record_type");
		meetingRecord.recordType = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("sound_len");
		meetingRecord.soundLen = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("local_file_path");
		meetingRecord.localPath = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("server_file_url");
		meetingRecord.remoteUrl = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("state");
		meetingRecord.state = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("create_uid");
		meetingRecord.senderId = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("create_uname");
		meetingRecord.senderName = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("create_headpic");
		meetingRecord.senderIcon = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("create_time");
		long createTime = cursor.getLong(idIndex);
		if(createTime > 0){
			meetingRecord.createTime = new Date(createTime);
		}
		idIndex = cursor.getColumnIndex("ext_info");
		meetingRecord.extInfo = cursor.getString(idIndex);
		idIndex = cursor.getColumnIndex("is_read");
		meetingRecord.isRead = cursor.getInt(idIndex);
		idIndex = cursor.getColumnIndex("type");
		meetingRecord.type = cursor.getInt(idIndex);
		return meetingRecord;
	}
	/**
	 * Reads the same meeting columns as meetingFromCursor into a HistoryInfo and adds
	 * meeting_temp_end_time. Unlike meetingFromCursor it does not copy multi_call_state into a
	 * status field.
	 */
	public static HistoryInfo meetingTempEndFromCursor(Cursor cursor){
		if(cursor == null)
			return null;
		HistoryInfo meeting = new HistoryInfo();
		int idIndex = cursor.getColumnIndex("_id");
		meeting.id = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("server_id");
		meeting.meetingId = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("title");
		meeting.title = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("content");
		meeting.content = cursor.getString(idIndex);
		
		
		idIndex = cursor.getColumnIndex("meeting_time");
		long meetingTime = cursor.getLong(idIndex);
		if(meetingTime > 0){
			meeting.startTime = new Date(meetingTime); 
		}
		
		idIndex = cursor.getColumnIndex("meeting_end_time");
		long meetingEndTime = cursor.getLong(idIndex);
		if(meetingEndTime > 0){
			meeting.endTime = new Date(meetingEndTime); 
		}
		
		// A stored 0, as written by updateMeetingEndAndTempTime for a null temp time, leaves
		// meetingTempEndTime null.
		idIndex = cursor.getColumnIndex("meeting_temp_end_time");
		long tempEndTime = cursor.getLong(idIndex);
		if(tempEndTime > 0){
			meeting.meetingTempEndTime = new Date(tempEndTime); 
		}
		
		idIndex = cursor.getColumnIndex("create_time");
		long createTime = cursor.getLong(idIndex);
		if(createTime > 0){
			meeting.createTime = new Date(createTime);
		}
		
		idIndex = cursor.getColumnIndex("create_uname");
		meeting.createUname = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("create_uid");
		meeting.createUid = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("main_topic_id");
		meeting.topicId = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("new_msg_num");
		meeting.unreadCount = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("multi_call_join");
		meeting.multiCallJoin = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("multi_call_state");
		meeting.multiCallState = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("multi_call_roomid");
		meeting.multiCallRoomId = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("multi_call_mute");
		meeting.multiCallMute = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("remind_alarm_id");
		meeting.alarmId = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("dial_number");
		meeting.dialNumber = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("record_url");
		meeting.recordUrl = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("record_local_path");
		meeting.localRecordPath = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("in_box");
		meeting.inBox= cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("create_phone");
		meeting.createPhone = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("meeting_type");
		meeting.placeType = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("meeting_names_str");
		meeting.meetingNamesStr = cursor.getString(idIndex);
		return meeting;  
	}
	
	/**
	 * Counts every row returned by queryHistory with no filter, which is the call record
	 * table.
	 */
	public int countMeetings(){
		Cursor cursor = null;
		try{
			cursor = dbHelper.queryHistory(null, null, null);
			// The count is taken before the finally block closes the cursor, so the returned value
			// is not affected by the close.
			return cursor.getCount();
		}finally{
			if(cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Returns whatever the helper reports for the update, with no conversion.
	 */
	public int updateMeetingNameStr(int meetingId, String meetingNameStr){
		return dbHelper.updateMeetingNames(meetingId, meetingNameStr);
	}
	
	/**
	 * Reads a history member row; the meet_id column links it to its GroupInfo record through
	 * groupName.
	 */
	private CallMember meetMemberFromCursor(Cursor cursor){
		if(cursor == null)
			return null;
		CallMember meetMember = new CallMember();
		
		int idIndex = cursor.getColumnIndex("id");
		meetMember.id= cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("meet_id");
		meetMember.meetId= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("phone");
		meetMember.phone= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("name");
		meetMember.name= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("headpic");
		meetMember.headpic= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("long_time");
		meetMember.longTime= cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("uid");
		meetMember.uid= cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("isreg");
		meetMember.isReg= cursor.getInt(idIndex);
		return meetMember;
	}
	/**
	 * Inverse of meetRecordToValues, plus the row id.
	 */
	private GroupInfo meetRecordFromCursor(Cursor cursor){
		if(cursor == null)
			return null;
		GroupInfo meetRecord = new GroupInfo();
		int idIndex = cursor.getColumnIndex("id");
		meetRecord.id = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("meet_id");
		meetRecord.groupName= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("actor_num");
		meetRecord.memberCount= cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("long_time");
		meetRecord.maxMembers= cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("start_time");
		// start_time becomes a Date even when it is 0, so a record read here always has a
		// createTime, which meetRecordToValues needs when the record is saved again.
		meetRecord.createTime= new Date(cursor.getLong(idIndex));
		
		idIndex = cursor.getColumnIndex("names");
		meetRecord.ownerName= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("phones_md5");
		meetRecord.notice= cursor.getString(idIndex);
		return meetRecord;
	}
	/**
	 * No null guard and no row id; only the five columns conferenceMembersToValues writes are
	 * read.
	 */
	private ConferenceCallUserInfo conferenceMemberFromCursor(Cursor cursor){
		ConferenceCallUserInfo conferenceCallUserInfo = new ConferenceCallUserInfo();
		
		int idIndex = cursor.getColumnIndex("name");
		conferenceCallUserInfo.name= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("phone");
		conferenceCallUserInfo.mobile= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("headpic");
		conferenceCallUserInfo.headpic= cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("status");
		conferenceCallUserInfo.state= cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("talk_state");
		conferenceCallUserInfo.talkState= cursor.getInt(idIndex);
		return conferenceCallUserInfo;
	}
	/**
	 * Reads the current row of cursor, then drains members from its current position to the end. A
	 * members cursor that was already advanced contributes only its remaining rows. With null
	 * members the members field is not set here.
	 */
	private MessageInfo conferenceCallFromCursor(Cursor cursor, Cursor members){
		if(cursor == null)
			return null;
		
		MessageInfo conferenceCallInfo = new MessageInfo();
		
		int idIndex = cursor.getColumnIndex("id");
		conferenceCallInfo.messageId = cursor.getInt(idIndex);
		
		idIndex = cursor.getColumnIndex("meetid");
		conferenceCallInfo.senderName = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("idncode");
		conferenceCallInfo.senderId = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("emcee_name");
		conferenceCallInfo.receiverId = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("emcee_phone");
		conferenceCallInfo.content = cursor.getString(idIndex);
		
		idIndex = cursor.getColumnIndex("createtime");
		// createtime is always wrapped in a Date, so a stored 0 gives the epoch instead of null.
		conferenceCallInfo.sendTime = new Date(cursor.getLong(idIndex));
		
		idIndex = cursor.getColumnIndex("status");
		conferenceCallInfo.messageType = cursor.getInt(idIndex);
		
		if(members != null){
			conferenceCallInfo.members = new ArrayList<ConferenceCallUserInfo>();
			// A fresh cursor starts before the first row, so this loop visits every member exactly
			// once.
			while(members.moveToNext()){
				ConferenceCallUserInfo conferenceCallUserInfo = conferenceMemberFromCursor(members);
				conferenceCallInfo.members.add(conferenceCallUserInfo);
			}
		}
		return conferenceCallInfo;
	}
	
	/**
	 * Inserts or updates each history record with its members and returns how many were newly
	 * inserted. Example: three records where one is the room currently in a call and one already
	 * exists by meet_id returns 1. A null list returns 0.
	 */
	public int saveMeetRecords(List<GroupInfo> list){
		int newCount = 0;
		Cursor cursor = null;
		if(list != null){
			try{
				for(int i=0;i<list.size();i++){
					GroupInfo meetRecord = list.get(i);
					// skip the call that is currently in progress
					if(CommonUtils.isNotEmpty(CallRecordFragment.currentRoomName) && CallRecordFragment.currentRoomName.equals(meetRecord.groupName)){
						continue;
					}
					// Records without a member list are skipped because meetMembersToValues cannot
					// take null.
					if(meetRecord.members == null)
						continue;
					// One cursor variable is reused across iterations; the previous cursor is
					// closed before the next query, and the last one is closed in finally.
					if(cursor != null){
						cursor.close();
					}
					// Existence is decided by meet_id alone; the row content is not compared.
					cursor = dbHelper.queryHistory("meet_id=?", new String[]{meetRecord.groupName}, null);
					ContentValues values = meetRecordToValues(meetRecord);
					ContentValues[] memberValues = meetMembersToValues(meetRecord.members);
					if(cursor.moveToFirst()){
						dbHelper.updateHistory(values, memberValues);
					}else{
						dbHelper.insertHistory(values, memberValues);
						newCount++;
					}
				}
			}finally{
				if(cursor != null)
					cursor.close();
			}
		}
		return newCount;
	}
	
	public long saveConferenceCall(MessageInfo conferenceCall){
		// Reads conferenceCall.members, so a null conferenceCall throws NullPointerException. An
		// empty or null member list reaches the helper as null. The return value is the helper's
		// result.
		return dbHelper.insertConferenceCall(conferenceCallToValues(conferenceCall), conferenceMembersToValues(conferenceCall.members));
	}
	
	public long saveConferenceMembers(MessageInfo conferenceCall, List<ConferenceCallUserInfo> members){
		// Links the users by messageId, which conferenceCallFromCursor fills from the call row's
		// id column, so the call should come from findConferenceCallByMeetId or
		// getConferenceCallsByPhone.
		return dbHelper.insertCallUsers(conferenceCall.messageId, conferenceMembersToValues(members));
	}
	public long saveMeetingUser(MeetingUser meetingUser){
		// Stays 0 on the update path, so a 0 return means the user was updated or the insert gave
		// 0, not a failure.
		long userId = 0l;
		// A positive id means the user was loaded from the table; the row is updated by _id and
		// keeps its key.
		if(meetingUser.id > 0){
			dbHelper.updateMeetingUser(meetingUserToValues(meetingUser), "_id=?" , new String[]{String.valueOf(meetingUser.id)});
		}else{
			userId = dbHelper.insertMeetingUser(meetingUserToValues(meetingUser));
		}
		return userId;
	}
	
	/**
	 * Inserts a group and its users in one transaction and returns the SQLite row id of the group,
	 * not its group_server_id. Any exception, including the NullPointerException from a null
	 * meetingUsers list, leaves setTransactionSuccessful uncalled, so endTransaction rolls
	 * everything back and 0 is returned.
	 */
	public long saveMeetingGroup(MemberRecord meetingGroup, List<ConferenceUserInfo> meetingUsers){
		long groupId = 0l;
		SQLiteDatabase _db = dbHelper.getWritableDatabase();
		_db.beginTransaction();
		try {
			groupId = _db.insert("meeting_group", null, meetingGroupToValues(meetingGroup));
			// Each user is inserted with the confCount it already carries. Users without a
			// positive confCount get null values, and SQLiteDatabase.insert reports such a failure
			// by returning -1 rather than throwing, so the other rows and the transaction still go
			// through.
			for(ConferenceUserInfo meetingGroupUser: meetingUsers){
				_db.insert("meeting_group_user", null, meetingGroupUserToValues(meetingGroupUser));
			}
			_db.setTransactionSuccessful();
		} catch (Exception e) {
			groupId = 0;
			e.printStackTrace();
		}finally{
			_db.endTransaction();
		}
		return groupId;
	}
	
	/**
	 * Returns the first call whose meetid matches, with all its users, or null when none matches.
	 */
	public MessageInfo findConferenceCallByMeetId(String meetId){
		Cursor cursor = null;
		try{
			cursor = dbHelper.queryConferenceCall("meetid=?", new String[]{meetId}, null);
			if(cursor.moveToFirst()){
				int idIndex = cursor.getColumnIndex("id");
				int _id = cursor.getInt(idIndex);
				Cursor members = null;
				try{
					// Users are tied to the call through conferencecall_id equal to the call row's
					// id.
					members = dbHelper.queryCallUser("conferencecall_id=?", new String[]{String.valueOf(_id)}, null);
					return conferenceCallFromCursor(cursor, members);
				}finally{
					if(members != null){
						members.close();
					}
				}
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	public ConferenceCallUserInfo findConferenceMember(long conferenceCallId, String phone){
		Cursor cursor = null;
		try{
			// Both the call id and the phone must match; only the first matching row is returned.
			cursor = dbHelper.queryCallUser("conferencecall_id=? and phone=?", new String[]{String.valueOf(conferenceCallId), phone}, null);
			if(cursor.moveToFirst()){
				return conferenceMemberFromCursor(cursor);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	public Meeting findMeetingByServerId(int serverId){
		// The cursor is opened before the try block; when several meetings share a server_id, only
		// the first row is used.
		Cursor cursor = context.getContentResolver().query(lingxiprovider.meetingUri, null, "server_id=?", new String[]{String.valueOf(serverId)}, null);
		try{
			if(cursor.moveToFirst()){
				// the meeting's member count is that of its stored members
				Meeting meeting = meetingFromCursor(cursor);
				meeting.memberCount = countMeetingUsers(serverId);
				return meeting;
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	public MeetingUser findMeetingUserById(long _id){
		Cursor cursor = null;
		try{
			// _id is the local row key of the meeting user, the value saveMeetingUser returns for
			// a new user.
			cursor = dbHelper.queryMeetingUser("_id=?", new String[]{String.valueOf(_id)}, null);
			if(cursor.moveToFirst()){
				return meetingUserFromCursor(cursor);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	
	public ArrayList queryMeetings(String sql, String[] selectionArgs){
		Cursor cursor = null;
		try{
			// The statement is run as given, so its result must carry the meeting columns
			// meetingFromCursor reads.
			cursor = dbHelper.queryRaw(sql, selectionArgs);
			ArrayList list = new ArrayList();
			while(cursor.moveToNext()){
				Meeting temp = meetingFromCursor(cursor);
				// meetingFromCursor returns null only for a null cursor, so every row ends up in
				// the list.
				if(temp != null){
					list.add(temp);
				}
			}
			return list;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * currentPage counts from 1. For example, page 3 with size 20 gives "limit 40,20", which is
	 * rows 41 to 60 by newest start_time. The order argument of queryHistory carries the whole
	 * "order ... limit" clause.
	 */
	public List getMeetRecordPage(int currentPage, int pageSize, String phoneMd5){
		Cursor cursor = null;
		Cursor memberCursor = null;
		int startIndex = (currentPage-1)*pageSize;
		try{
			String limit = "start_time desc limit "+startIndex+","+pageSize;
			// An empty or null phoneMd5 lists every record, page by page.
			if(CommonUtils.isNotEmpty(phoneMd5)){
				cursor = dbHelper.queryHistory("phones_md5=?", new String[]{phoneMd5}, limit);
			}else{
				cursor = dbHelper.queryHistory(null, null, limit);
			}
			
			
			List<GroupInfo> list = new ArrayList<GroupInfo>();
			while(cursor.moveToNext()){
				GroupInfo temp = meetRecordFromCursor(cursor);
				if(temp != null){
					// One member cursor is reused per record: the previous one is closed before
					// the next query, and the last one is closed in finally.
					if(memberCursor != null){
						memberCursor.close();
					}
					memberCursor = dbHelper.queryHistoryUsers("meet_id=?", new String[]{temp.groupName}, null);
					// A non-null cursor always gives a new members list, possibly empty, replacing
					// anything the record held.
					if(memberCursor != null){
						temp.members = new ArrayList<CallMember>();
						while(memberCursor.moveToNext()){
							CallMember sub = meetMemberFromCursor(memberCursor);
							temp.members.add(sub);
						}
					}
					list.add(temp);
				}
			}
			return list;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(memberCursor != null){
				memberCursor.close();
			}
		}
	}
	
	/**
	 * Same paging and member loading as getMeetRecordPage, but keeps only records whose phones_md5
	 * is not in the comma-separated phoneMd5List.
	 */
	public List getMeetRecordPageExcluding(int currentPage, int pageSize, String phoneMd5List){
		Cursor cursor = null;
		Cursor memberCursor = null;
		int startIndex = (currentPage-1)*pageSize;
		try{
			String limit = "start_time desc limit "+startIndex+","+pageSize;
			// each entry of phoneMd5List is bound as one value of the "not in" list
			String[] md5Args = splitInList(phoneMd5List);
			// Builds one placeholder per value. Example: "'a', \"b\",c" gives the arguments a, b
			// and c and the clause phones_md5 not in (?,?,?).
			StringBuilder placeholders = new StringBuilder();
			for(int i=0;i<md5Args.length;i++){
				if(i > 0){
					placeholders.append(',');
				}
				placeholders.append('?');
			}
			// With no values the clause becomes "not in ()", which SQLite accepts and which holds
			// for every row. With values, rows whose phones_md5 is NULL are not returned, because
			// NULL not in a non-empty list is not true.
			cursor = dbHelper.queryHistory("phones_md5 not in (" + placeholders + ")", md5Args.length > 0 ? md5Args : null, limit);
			
			List<GroupInfo> list = new ArrayList<GroupInfo>();
			while(cursor.moveToNext()){
				GroupInfo temp = meetRecordFromCursor(cursor);
				if(temp != null){
					if(memberCursor != null){
						memberCursor.close();
					}
					memberCursor = dbHelper.queryHistoryUsers("meet_id=?", new String[]{temp.groupName}, null);
					if(memberCursor != null){
						temp.members = new ArrayList<CallMember>();
						while(memberCursor.moveToNext()){
							CallMember sub = meetMemberFromCursor(memberCursor);
							temp.members.add(sub);
						}
					}
					list.add(temp);
				}
			}
			return list;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(memberCursor != null){
				memberCursor.close();
			}
		}
	}
	
	/**
	 * Splits on commas, trims each piece, removes one pair of matching outer quotes and drops
	 * empty pieces. Example: "'x',, y" gives x and y. "''" becomes empty and is dropped; "'x\""
	 * keeps its quotes because the two ends differ. A null input gives an empty array.
	 */
	private static String[] splitInList(String list){
		List<String> args = new ArrayList<String>();
		if(list != null){
			for(String item: list.split(",")){
				String value = item.trim();
				if(value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))){
					value = value.substring(1, value.length() - 1);
				}
				if(value.length() > 0){
					args.add(value);
				}
			}
		}
		return args.toArray(new String[args.size()]);
	}
	
	public List getMeetingsBetween(int meetingType, long _startTime, long _endTime){
		// Newest meeting_time first.
		return getMeetingsBetweenSorted(meetingType, _startTime, _endTime, "meeting_time desc");
	}
	
	public List getMeetingsBetweenAsc(int meetingType, long _startTime, long _endTime){
		// Oldest meeting_time first.
		return getMeetingsBetweenSorted(meetingType, _startTime, _endTime, "meeting_time asc");
	}
	
	
	/**
	 * Returns meetings of the given type strictly between the two times; both bounds are
	 * exclusive, so a meeting starting exactly at _startTime is left out. _order is passed to the
	 * provider as the sort order.
	 */
	public List getMeetingsBetweenSorted(int meetingType, long _startTime, long _endTime, String _order){
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(lingxiprovider.meetingUri, 
					null, 
					"meeting_type=? and meeting_time>? and meeting_time<?", 
					new String[]{String.valueOf(meetingType), String.valueOf(_startTime), String.valueOf(_endTime)}, 
					_order);
			List<Meeting> list = new ArrayList<Meeting>();
			while(cursor.moveToNext()){
				Meeting tempMeeting = meetingFromCursor(cursor);
				if(tempMeeting != null){
					list.add(tempMeeting);
				}
			}
			return list;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	/**
	 * Lists the calls hosted from emceePhone with the given status, newest createtime first, each
	 * with its users. A null cursor from the helper gives null rather than an empty list.
	 */
	public List getConferenceCallsByPhone(String emceePhone, int status){
		Cursor cursor = null;
		Cursor members = null;
		try{
			cursor = dbHelper.queryConferenceCall("emcee_phone=? and status=?", 
					new String[]{emceePhone, String.valueOf(status)}, 
					"createtime desc");
			List list = null;
			if(cursor != null){
				list = new ArrayList();
				while(cursor.moveToNext()){
					int idIndex = cursor.getColumnIndex("id");
					int _id = cursor.getInt(idIndex);
					try{
						// A fresh member cursor is opened for each call and closed in the inner
						// finally before the next row is read.
						members = dbHelper.queryCallUser("conferencecall_id=?", new String[]{String.valueOf(_id)}, null);
						MessageInfo temp = conferenceCallFromCursor(cursor, members);
						list.add(temp);
					}finally{
						if(members != null){
							members.close();
						}
					}
				}
			}
			return list;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
	}
	
	/**
	 * Most update methods below go through here. synchronized serializes them only on this DAO
	 * instance.
	 */
	public synchronized void updateMeetingByServerId(int serverId, ContentValues values){
		context.getContentResolver().update(lingxiprovider.meetingUri, values, "server_id=?", new String[]{String.valueOf(serverId)});
	}
	
	public synchronized void updateMeetingInfo(int serverId, String title, Date meetingTime, Date meetingEndTime){
		// A missing end time is only logged; the default end below is still applied.
		if(meetingEndTime == null){
			Log.i("meetingEndTimeLog", "updateMeetingInfo, meetingid:" + serverId);
		}
		ContentValues values = new ContentValues();
		// The title is always written, so a null title clears the column.
		values.put("title", title);
		if(meetingTime != null){
			values.put("meeting_time", meetingTime.getTime());
			// Example: a start of 5000 with no end stores an end of 3605000, one hour later, as
			// meetingToValues does. With a null meetingTime neither time column is changed.
			values.put("meeting_end_time", meetingEndTime != null ? meetingEndTime.getTime() : meetingTime.getTime() + 3600000);
		}
		updateMeetingByServerId(serverId, values);
	}
	public synchronized void updateMeetingEndTime(int serverId, Date meetingEndTime){
		// A null end time writes nothing.
		if(meetingEndTime != null){
			ContentValues values = new ContentValues();
			values.put("meeting_end_time", meetingEndTime != null ? meetingEndTime.getTime() : 0);
			updateMeetingByServerId(serverId, values);
		}
	}
	public synchronized void updateMeetingEndAndTempTime(int serverId, Date meetingEndTime, Date tempEndTime){
		// Nothing is written when meetingEndTime is null, even if tempEndTime is set.
		if(meetingEndTime != null){
			ContentValues values = new ContentValues();
			values.put("meeting_end_time", meetingEndTime != null ? meetingEndTime.getTime() : 0);
			// A null tempEndTime is stored as 0, which meetingTempEndFromCursor reads back as
			// null.
			values.put("meeting_temp_end_time", tempEndTime != null? tempEndTime.getTime() : 0);
			updateMeetingByServerId(serverId, values);
		}
	}

	public synchronized void updateMultiCallJoin(int serverId, boolean joinSuccess){
		ContentValues values = new ContentValues();
		// Stored as 1 for a successful join and 0 otherwise.
		values.put("multi_call_join", joinSuccess ? 1 : 0);
		updateMeetingByServerId(serverId, values);
	}
	
	/**
	 * The new row id is taken from the last path segment of the returned Uri. A null Uri or a
	 * non-numeric segment yields 0.
	 */
	public long insertMeeting(Meeting meetingInfo){
		// meetingToValues may set a default endTime on meetingInfo before the insert.
		Uri uri = context.getContentResolver().insert(lingxiprovider.meetingUri, meetingToValues(meetingInfo));
		long id = 0;
		try{
			String str = uri.getLastPathSegment();
			id = Long.parseLong(str);
		}catch(Exception e){
			id = 0;
		}
		return id;
	}
	
	public synchronized long insertMeetingResource(TopicRecord meetingResource){
		// Same id extraction as insertMeeting: a null Uri or a non-numeric last segment returns 0.
		Uri uri = context.getContentResolver().insert(lingxiprovider.meetingAbstractUri, meetingResourceToValues(meetingResource));
		long id = 0;
		try{
			String str = uri.getLastPathSegment();
			id = Long.parseLong(str);
		}catch(Exception e){
			id = 0;
		}
		return id;
	}	
	public synchronized long insertMeetingRecord(MeetingMessage meetingRecord){
		Uri uri = context.getContentResolver().insert(lingxiprovider.meetingMessageUri, meetingRecordToValues(meetingRecord));
		// The id is taken from the second path segment of the returned Uri, not the last one.
		// There is no fallback here: a null Uri, fewer than two segments or a non-numeric segment
		// throws to the caller.
		String str = uri.getPathSegments().get(1);
		return Long.parseLong(str);
	}	
	public synchronized MeetingMessage findMeetingRecordById(long _id){
		// _id is the local message row id, as returned by insertMeetingRecord.
		Cursor cursor = context.getContentResolver().query(lingxiprovider.meetingMessageUri, null, "_id=?", new String[]{String.valueOf(_id)}, null);
		try{
			if(cursor.moveToFirst()){
				return meetingRecordFromCursor(cursor);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	/**
	 * _id picks the local row; id is stored as the server id. A null serverFileUrl leaves the
	 * stored URL unchanged.
	 */
	public void updateMeetingRecord(long _id, int state, int id, String serverFileUrl){
		ContentValues values = new ContentValues();
		values.put("state", state);
		values.put("server_id", id);
		if(serverFileUrl != null){
			values.put("server_file_url", serverFileUrl);
		}
		context.getContentResolver().update(lingxiprovider.meetingMessageUri, values, "_id=?", new String[]{String.valueOf(_id)});
	}

	public HistoryInfo findMeetingTempEnd(int id) {
		// id is matched against server_id, and only the first match is read.
		Cursor cursor = context.getContentResolver().query(lingxiprovider.meetingUri, null, "server_id=?", new String[]{String.valueOf(id)}, null);
		try{
			if(cursor.moveToFirst()){
				return meetingTempEndFromCursor(cursor);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	public synchronized void updateResourceAddTime(Date addTime, int resServerId){
		ContentValues values = new ContentValues();
		if(addTime != null){
			values.put("add_time", addTime.getTime());
		}
		// res_serverid holds what meetingResourceToValues takes from topicState.
		context.getContentResolver().update(lingxiprovider.meetingAbstractUri, values, "res_serverid=?", new String[]{String.valueOf(resServerId)});
	}

	
	/**
	 * Always returns true, whether or not a row matched.
	 */
	public boolean updateRemindAlarmId(int id, int remindId){
		ContentValues values = new ContentValues();
		values.put("remind_alarm_id", remindId);
		context.getContentResolver().update(lingxiprovider.meetingUri, values, "server_id=?", new String[]{String.valueOf(id)});
		return true;
	}
	public boolean updateDialCode(int meetingId, String phone, String dialCode){
		ContentValues values = new ContentValues();
		values.put("dial_code", dialCode);
		// Changes only the user with this phone in this meeting; true when at least one row
		// changed.
		int count = dbHelper.updateMeetingUser(values, "meeting_serverid=? and phone=?", new String[]{String.valueOf(meetingId),phone});
		return count > 0;
	}
	public synchronized boolean updateMemberStatus(int serverid, int status, int talkState){
		ContentValues values = new ContentValues();
		values.put("status", status);
		// -1 means leave talk_state as it is. Unlike the phone-based variants, every user of the
		// meeting is updated.
		if(talkState != -1){
			values.put("talk_state", talkState);
		}
		int count = dbHelper.updateMeetingUser(values, "meeting_serverid=?", new String[]{String.valueOf(serverid)});
		return count > 0;
	}
	public boolean updateMemberTalkState(int serverid,String userPhone,int talkState){
		ContentValues values = new ContentValues();
		values.put("talk_state", talkState);
		// Returns false when no user of the meeting has this phone.
		int count = dbHelper.updateMeetingUser(values, "meeting_serverid=? and phone=?", new String[]{String.valueOf(serverid),userPhone});
		return count > 0;
	}
	public synchronized boolean updateMemberStatusByPhone(int serverid,String userPhone,int status,int talkState){
		ContentValues values = new ContentValues();
		values.put("status", status);
		// -1 for talkState again leaves talk_state unchanged; only status is written.
		if(talkState != -1){
			values.put("talk_state", talkState);
		}
		int count = dbHelper.updateMeetingUser(values, "meeting_serverid=? and phone=?", new String[]{String.valueOf(serverid),userPhone});
		return count > 0;
	}
	
	public boolean updateConferenceStatus(String meetId, String phone, int status) {
		// The conference call's own status decides whether its users may change; see the check
		// below.
		int emceeTalkState = 2;
		ContentValues values = new ContentValues();
		values.put("status", status);
		int id = 0;
		int emceeStatus =0;
		Cursor cursor = null;
		try{
			cursor = dbHelper.queryConferenceCall("meetid=?", new String[]{meetId}, null);
			// When several calls share the meetid, only the first row's id and status are used.
			if(cursor.moveToFirst()){
				int idIndex = cursor.getColumnIndex("id");
				id = cursor.getInt(idIndex);
				emceeStatus = cursor.getInt(cursor.getColumnIndex("status"));
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		// Nothing is updated and false is returned when the call's status is 2 or when no call
		// matched, since id stays 0.
		if(emceeStatus != emceeTalkState && id > 0){
			return dbHelper.updateCallUser(values, "conferencecall_id=? and phone=?", new String[]{String.valueOf(id), phone});
		}
		return false;
	}
	
	/**
	 * Inserts the meeting without checking whether its server_id already exists, unlike
	 * saveMeeting. A null Meeting skips the meeting insert. Always returns true.
	 */
	public synchronized boolean saveMeetingWithUsers(Meeting meetingInfo, List<MeetingUser> users){
		ContentValues values = meetingToValues(meetingInfo);
		if(values != null){
			context.getContentResolver().insert(lingxiprovider.meetingUri, values);
		}
		List<ContentValues> userValues = new ArrayList<ContentValues>();
		if(users != null){
			for(MeetingUser userInfo: users){
				// Each user is tied to the meeting by copying its server id before the insert,
				// overwriting any meetingId the user had.
				userInfo.meetingId = meetingInfo.meetingId;
				dbHelper.insertMeetingUser(meetingUserToValues(userInfo));
			}
		}
		
		
		return true;
	}
	
	/**
	 * With update true the unread counter is reset to 0. Otherwise it is read and written back one
	 * higher, for example 3 becomes 4. The read and the write are separate provider calls.
	 */
	public void markNewMsg(int serverId, boolean update){
		if(update){
			ContentValues values = new ContentValues();
			values.put("new_msg_num", 0);
			context.getContentResolver().update(lingxiprovider.meetingUri, values, "server_id=?", new String[]{String.valueOf(serverId)});
		}else{
			Cursor cursor = null;
			int oldVal = 0;
			try{
				cursor = context.getContentResolver().query(lingxiprovider.meetingUri, new String[]{"_id", "new_msg_num"}, "server_id=?", new String[]{String.valueOf(serverId)}, null);
			}catch(Exception e){
				if(!cursor.isClosed()){
					cursor.close();
				}
				cursor = context.getContentResolver().query(lingxiprovider.meetingUri, new String[]{"_id", "new_msg_num"}, "server_id=?", new String[]{String.valueOf(serverId)}, null);
			}
			
			try{
				if(cursor.moveToFirst()){
					// Index 1 is new_msg_num because of the projection order _id, new_msg_num.
					oldVal = cursor.getInt(1) + 1;
					ContentValues values = new ContentValues();
					values.put("new_msg_num", oldVal);
					
					// The write targets the _id read at index 0, so only the first matching
					// meeting is incremented.
					context.getContentResolver().update(lingxiprovider.meetingUri, values, "_id=?", new String[]{cursor.getString(0)});
				}
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * 读取 KeyValue 表中的key值
	 */
	public int getIntByKey(String key){
		Cursor cursor = null;
		try{
			cursor = dbHelper.queryMeetingFlag("key=?", new String[]{key}, null);
			if(cursor.moveToFirst()){
				// A missing key and a stored 0 both give 0, so callers cannot tell them apart.
				return cursor.getInt(cursor.getColumnIndex("value1"));
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return 0;
	}
	
	/**
	 * 保存 KeyValue 键值对
	 */
	public void saveKeyValue(String key, int val){
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value1", val);
		// Always inserts; how an existing key is handled is left to insertMeetingFlag.
		dbHelper.insertMeetingFlag(values);
	}
	
	public boolean updateMeetingUserByPlaceState(int serverId,String userPhone,int status){
		ContentValues values = new ContentValues();
		values.put("place_state", status);
		// The place_state<> condition skips rows that already hold the value, so true means the
		// state actually changed. Example: a user already at 2 set to 2 returns false.
		int count = dbHelper.updateMeetingUser(values, "meeting_serverid=? and phone=? and place_state<>?", new String[]{String.valueOf(serverId),userPhone,String.valueOf(status)});
		return count > 0;
	}
	
	public boolean existsMeetId(String meetId) {
		// Delegates to the helper with a meetid match.
		return dbHelper.existsConferenceCall("meetid=?", new String[]{meetId});
	}
	
	public boolean updateTalkStateByMeetId(String meetId, String userPhone,int status){
		ContentValues values = new ContentValues();
		values.put("talk_state", status);
		int id = 0;
		int emceeStatus =0;
		Cursor cursor = null;
		try{
			cursor = dbHelper.queryConferenceCall("meetid=?", new String[]{meetId}, null);
			if(cursor.moveToFirst()){
				int idIndex = cursor.getColumnIndex("id");
				id = cursor.getInt(idIndex);
				emceeStatus = cursor.getInt(cursor.getColumnIndex("status"));
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		// Same gate as updateConferenceStatus: a call status of 2 or no matching call blocks the
		// change and returns false.
		if(emceeStatus != 2 && id > 0){
			return dbHelper.updateCallUser(values, "conferencecall_id=? and phone=?", new String[]{String.valueOf(id), userPhone});
		}
		
		return false;
	}

	/**
	 * Inserts each user as given; meetingId must already be set on every user. A null list returns
	 * false, anything else true.
	 */
	public boolean insertMeetingUsers(List<MeetingUser> mMeetingUsers) {
		if(mMeetingUsers == null)
			return false;
		for(MeetingUser userInfo: mMeetingUsers){
			dbHelper.insertMeetingUser(meetingUserToValues(userInfo));
		}
		
		return true;
	}
	
	public long insertInBoxMeeting(Meeting meetingInfo){
		// Same insert and id extraction as insertMeeting, but through the inbox URI.
		Uri uri = context.getContentResolver().insert(lingxiprovider.meetingInboxUri, meetingToValues(meetingInfo));
		long id = 0;
		try{
			String str = uri.getLastPathSegment();
			id = Long.parseLong(str);
		}catch(Exception e){
			id = 0;
		}
		return id;
	}

	public GroupInfo findMeetRecordByMeetId(String meetId) {
		Cursor cursor = null;
		Cursor memberCursor = null;
		try{
			// Only the first record for meetId is returned, with every member row that shares the
			// meet_id.
			cursor = dbHelper.queryHistory("meet_id=?", new String[]{meetId}, null);
			if(cursor.moveToFirst()){
				GroupInfo temp = meetRecordFromCursor(cursor);
				memberCursor = dbHelper.queryHistoryUsers("meet_id=?", new String[]{meetId}, null);
				if(memberCursor != null){
					temp.members = new ArrayList<CallMember>();
					while(memberCursor.moveToNext()){
						CallMember sub = meetMemberFromCursor(memberCursor);
						temp.members.add(sub);
					}
				}
				return temp;
			}
			return null;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(memberCursor != null){
				memberCursor.close();
			}
		}
	}
	
	public Meeting findMeetingByRemindId(int alarmId){
		// The alarm id is matched against remind_alarm_id; only the first match is returned.
		Cursor cursor = context.getContentResolver().query(lingxiprovider.meetingUri, null, "remind_alarm_id=?", new String[]{String.valueOf(alarmId)}, null);
		try{
			if(cursor.moveToFirst()){
				return meetingFromCursor(cursor);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	public boolean hasInBoxMeetings(){
		Cursor cursor = null;
		try{
			// Only meetings with meeting_type 0 count.
			cursor = context.getContentResolver().query(lingxiprovider.meetingUri, 
					new String[]{"_id"}, 
					"in_box=? and meeting_type=0", 
					new String[]{"1"}, 
					null);
			return cursor.getCount() > 0;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	public synchronized void deleteInBoxMeetings(){
		// Goes through the inbox URI, unlike the meeting URI the queries use.
		context.getContentResolver().delete(lingxiprovider.meetingInboxUri, "in_box=1", null);
	}
	
	public void moveOutOfInBox(int serverId){
		// Checks first so the update and the notification below happen only when the meeting is in
		// the inbox.
		Cursor cursor = context.getContentResolver().query(lingxiprovider.meetingUri, null, "server_id=? and in_box=1", new String[]{String.valueOf(serverId)}, null);
		boolean inBox;
		try{
			inBox = cursor.getCount() > 0;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		if(inBox){
			ContentValues values = new ContentValues();
			values.put("in_box", 0);
			// The update goes through the inbox URI; the notifyChange on the meeting URI lets
			// observers of that URI see the change too.
			context.getContentResolver().update(lingxiprovider.meetingInboxUri, values, "server_id=? and in_box=1", new String[]{String.valueOf(serverId)});
			context.getContentResolver().notifyChange(lingxiprovider.meetingUri, null);
		}
	}
	
	public boolean hasUnreadRecords(){
		Cursor cursor = null;
		try{
			// Counts only type 0 messages with is_read 0.
			cursor = context.getContentResolver().query(lingxiprovider.meetingMessageUri, 
					new String[]{"_id"}, 
					"type=0 and is_read=0", 
					null, 
					null);
			return cursor.getCount() > 0;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	public boolean updateMultiCallRoom(int meetingId, String meetRoomId){
		ContentValues values = new ContentValues();
		values.put("multi_call_roomid", meetRoomId);
		// A room id sets the state to 1; clearMultiCallRoom resets it to -1.
		values.put("multi_call_state", 1);
		int count = context.getContentResolver().update(lingxiprovider.meetingUri, values, "server_id=?", new String[]{String.valueOf(meetingId)});
		return count > 0;
	}
	
	public synchronized void updateRecordLocalPath(int id, String path){
		ContentValues values = new ContentValues();
		values.put("record_local_path", path);
		// id is matched against server_id.
		context.getContentResolver().update(lingxiprovider.meetingUri, values, "server_id=?", new String[]{String.valueOf(id)});
	}
	
	public boolean updateDialNumber(int meetingId, String dialNumber){
		ContentValues values = new ContentValues();
		values.put("dial_number", dialNumber);
		int count = context.getContentResolver().update(lingxiprovider.meetingUri, values, "server_id=?", new String[]{String.valueOf(meetingId)});
		return count > 0;
	}
	
	
	/**
	 * Updates the meeting by its local _id when a row with its server_id exists, otherwise inserts
	 * it. meetingToValues may set a default endTime on meetingInfo. Always returns true.
	 */
	public boolean saveMeeting(Meeting meetingInfo){
		Cursor cursor = context.getContentResolver().query(lingxiprovider.meetingUri, 
				new String[]{"_id"}, 
				"server_id=?", 
				new String[]{String.valueOf(meetingInfo.meetingId)}, 
				null);
		
		try{
			if(cursor.moveToFirst()){
				context.getContentResolver().update(lingxiprovider.meetingUri, meetingToValues(meetingInfo), "_id=?", new String[]{cursor.getString(0)});
			}else{
				context.getContentResolver().insert(lingxiprovider.meetingUri, meetingToValues(meetingInfo));
			}
			return true;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	public MeetingUser findMeetingUserByPhone(int serverId, String phone){
		Cursor cursor = null;
		try{
			// Both the meeting server id and the phone must match; the first row wins.
			cursor = dbHelper.queryMeetingUser("meeting_serverid=? and phone=?", new String[]{String.valueOf(serverId), phone}, null);
			if(cursor.moveToFirst()){
				return meetingUserFromCursor(cursor);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	public void markAllRecordsRead(){
		ContentValues values = new ContentValues();
		values.put("is_read", 1);
		// A null selection marks every message row, of every meeting, as read.
		context.getContentResolver().update(lingxiprovider.meetingMessageUri, values, null, null);
	}
	
	public boolean clearMultiCallRoom(int meetingId){
		ContentValues values = new ContentValues();
		// Clears the room with an empty string and sets the state to -1, the value endMeeting is
		// documented to restore.
		values.put("multi_call_roomid", "");
		values.put("multi_call_state", -1);
		int count = context.getContentResolver().update(lingxiprovider.meetingUri, values, "server_id=?", new String[]{String.valueOf(meetingId)});
		return count > 0;
	}
	
	public List getMeetingUsers(int serverId){
		Cursor cursor = null;
		try{
			// A meeting with no users gives an empty list.
			cursor = dbHelper.queryMeetingUser("meeting_serverid=?", new String[]{String.valueOf(serverId)}, null);
			List list = new ArrayList();
			while(cursor.moveToNext()){
				Object obj = meetingUserFromCursor(cursor);
				if(obj != null){
					list.add(obj);
				}
			}
			return list;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	public void clearMeetRecords(){
		// Null selection and arguments are passed, so the helper's delete is not filtered here.
		dbHelper.deleteMeetRecords(null, null);
	}
	
	public void updateLocalFilePath(int id, String localFilePath){
		ContentValues values = new ContentValues();
		values.put("local_file_path", localFilePath);
		// id is the local _id of the message row, not its server id.
		context.getContentResolver().update(lingxiprovider.meetingMessageUri, values, "_id=?", new String[]{String.valueOf(id)});
	}
	
	public int countMeetingUsers(int serverId){
		Cursor cursor = null;
		try{
			cursor = dbHelper.queryMeetingUser("meeting_serverid=?", new String[]{String.valueOf(serverId)}, null);
			// A null cursor counts as no users.
			if(cursor == null){
				return 0;
			}else{
				return cursor.getCount();
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	public ArrayList getMeetingGroups(){
		// Newest group_server_id first. A null cursor gives an empty list.
		Cursor cursor = dbHelper.queryMeetingGroup(null, null, "group_server_id desc");
		ArrayList list = new ArrayList();
		if(cursor != null){
			while(cursor.moveToNext()){
				list.add(meetingGroupFromCursor(cursor));
			}
			cursor.close();
		}
		return list;
	}
	
	public int countMeetingGroups(){
		// A null cursor counts as 0 groups.
		Cursor cursor = dbHelper.queryMeetingGroup(null, null, null);
		int count = 0;
		if(cursor != null){
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	public synchronized List getUnreadRecords(int topicId){
		// The query sorts by type ascending and create_uid ascending, and the loop walks from the
		// last row backwards, so the result runs in descending order. Example: rows of type 0, 0
		// and 1 come back as 1, 0, 0. A null cursor gives an empty list.
		Cursor cursor = dbHelper.queryMeetingMessage("topic_id=? and is_read=0", new String[]{String.valueOf(topicId)}, "type asc, create_uid asc");
		List list = new ArrayList();
		if(cursor != null){
			if(cursor.moveToLast()){
				list.add(meetingRecordFromCursor(cursor));
				while(cursor.moveToPrevious()){
					list.add(meetingRecordFromCursor(cursor));
				}
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * The meeting's messages created between the two times, oldest first.
	 */
	public List queryRecords(int meetingId, long startTime, long endTime){
		// between is inclusive, so messages created exactly at startTime or endTime are included.
		Cursor cursor = dbHelper.queryMeetingMessage("meeting_serverid=? and create_time between ? and ?", new String[]{String.valueOf(meetingId), String.valueOf(startTime), String.valueOf(endTime)}, "create_time asc");
		List list = new ArrayList();
		if(cursor != null){
			while(cursor.moveToNext()){
				list.add(meetingRecordFromCursor(cursor));
			}
			cursor.close();
		}
		return list;
	}
	
	public int countExpiredMeetings(){
		// strftime('%s000','now') is the current time in whole seconds with three zeros appended
		// as text, and abs turns it into a number of milliseconds. Example: 12 seconds past the
		// epoch gives 12000. Meetings stored with an end time of 0 count as expired.
		Cursor cursor = dbHelper.queryRaw("select count(_id) from meeting where meeting_end_time < abs(strftime('%s000','now'))", null);
		int count = 0;
		if(cursor != null){
			// A count query returns one row, so the first row always holds the result.
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}
	
	public void markRecordsRead(int topicId){
		ContentValues values = new ContentValues();
		// Moves messages of the topic from is_read 1 to 2, only for types 13, 11, 10 and 12; rows
		// with is_read 0 stay untouched.
		values.put("is_read", 2);
		context.getContentResolver().update(lingxiprovider.meetingMessageUri, 
				values, 
				"topic_id=? and is_read=1 and type in (13,11,10,12)", 
				new String[]{String.valueOf(topicId)});
	}
	
	public void markMeetingUsersRead(int meetingId){
		ContentValues values = new ContentValues();
		// Marks the meeting's unread messages, those with is_read 0, as 1 through the helper.
		values.put("is_read", 1);
		dbHelper.updateMeetingMessage(values, "meeting_serverid=? and is_read=0", new String[]{String.valueOf(meetingId)});
	}
	
	public TopicRecord findMeetingResourceByServerId(int serverId){
		Cursor cursor = null;
		try{
			// serverId is matched against res_serverid; only the first match is returned.
			cursor = context.getContentResolver().query(lingxiprovider.meetingAbstractUri, null, "res_serverid=?", new String[]{String.valueOf(serverId)}, null);
			if(cursor.moveToFirst()){
				return meetingResourceFromCursor(cursor);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
	
	public MemberRecord findMeetingGroupByServerId(int serverId){
		// Returns the first group with this server id, or null when none matches or the cursor is
		// null.
		Cursor cursor = dbHelper.queryMeetingGroup("group_server_id=?", new String[]{String.valueOf(serverId)}, null);
		MemberRecord meetingGroup = null;
		if(cursor != null){
			if(cursor.moveToFirst()){
				meetingGroup = meetingGroupFromCursor(cursor);
			}
			cursor.close();
		}
		return meetingGroup;
	}
	
	public List getMeetingGroupUsers(int serverId){
		// A null cursor gives null, while no matching rows give an empty list.
		Cursor cursor = dbHelper.queryMeetingGroupUser("group_server_id=?", new String[]{String.valueOf(serverId)}, null);
		List users = null;
		if(cursor != null){
			users = new ArrayList();
			while(cursor.moveToNext()){
				users.add(meetingGroupUserFromCursor(cursor));
			}
			cursor.close();
		}
		return users;
	}
	
	public int renameMeetingGroup(int serverId, String name){
		ContentValues values = new ContentValues();
		values.put("group_name", name);
		// Writes through the helper's database directly and returns the number of rows changed, 0
		// when no group matches.
		return dbHelper.getWritableDatabase().update("meeting_group", values, "group_server_id=?", new String[]{String.valueOf(serverId)});
	}

	public synchronized void deleteMeetingGroup(int serverId){
		// The group row and its users are removed by two separate calls, not in one transaction.
		dbHelper.deleteMeetingGroup("group_server_id=?", new String[]{String.valueOf(serverId)});
		dbHelper.deleteMeetingGroupUser("group_server_id=?", new String[]{String.valueOf(serverId)});
	}
	
	/**
	 * Deletes each user by its mobile within the group.
	 */
	public void deleteGroupUsers(int groupId, ArrayList users){
		if(users != null){
			// The list is cast to ConferenceUserInfo elements; any other element type throws
			// ClassCastException while iterating.
			for(ConferenceUserInfo user: (ArrayList<ConferenceUserInfo>) users){
				dbHelper.deleteMeetingGroupUser("group_server_id=? and mobile=?", new String[]{String.valueOf(groupId), user.confMobile});
			}
		}
	}
	
	/**
	 * Adds users to a group, skipping any whose mobile is already stored for it. Duplicates within
	 * the list are also skipped, since each check runs after the earlier inserts. A groupId of 0
	 * or less makes meetingGroupUserToValues return null for every user.
	 */
	public void saveGroupUsers(int groupId, ArrayList users){
		if(users != null){
			Cursor cursor = null;
			for(ConferenceUserInfo user: (ArrayList<ConferenceUserInfo>) users){
				// The group id is written into each caller's object, not only into the stored row.
				user.confCount = groupId;
				// One cursor is reused: the previous is closed before each query and the last
				// after the loop.
				if(cursor != null){
					cursor.close();
				}
				cursor = dbHelper.queryMeetingGroupUser("group_server_id=? and mobile=?", 
						new String[]{String.valueOf(groupId), user.confMobile}, 
						null);
				if(cursor == null || cursor.getCount() <= 0){
					dbHelper.insertMeetingGroupUser(meetingGroupUserToValues(user));
				}
			}
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * The names below are the forms the callers use for the methods above.
	 */

	public boolean closeMeeting(String meetId) {
		// Delegates to the helper's endConferenceCall with a meetid match.
		return dbHelper.endConferenceCall("meetid=?", new String[]{meetId});
	}

	/**
	 * A started meeting has multi_call_state 1; endMeeting sets it back to -1.
	 */
	public boolean startMeeting(int serverId) {
		ContentValues values = new ContentValues();
		// Always returns true, whether or not a meeting matched.
		values.put("multi_call_state", 1);
		updateMeetingByServerId(serverId, values);
		return true;
	}

	public int getMeetingStatus(int serverId) {
		// Runs a full lookup, including the member count query, just to read the state. A missing
		// meeting gives 0.
		Meeting meeting = findMeetingByServerId(serverId);
		return meeting == null ? 0 : meeting.multiCallState;
	}

	public int deleteMeeting(int serverId) {
		// Returns the helper's result for the server_id match.
		return dbHelper.deleteMeeting("server_id=?", new String[]{String.valueOf(serverId)});
	}
}
