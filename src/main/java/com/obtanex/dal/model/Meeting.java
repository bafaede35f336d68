package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A meeting (table meeting): the server reply fields and the local state the screens keep.
 */
public class Meeting implements Serializable {
	public int accessCode;
	public String actorName;
	public int alarm;
	public int alarmId;
	public int callState;
	public int callStatus;
	public int callType;
	public String calloutFile;
	public String code;
	public String content;
	public String createPhone;
	public Date createTime;
	public int createUid;
	public String createUname;
	public Date date;
	public String dialNumber;
	public int displayMode;
	public int duration;
	public Date endTime;
	public String hostName;
	public int id;
	public int inBox;
	public int inProgress;
	public int inviteFlag;
	public int inviteStatus;
	public String inviterName;
	public int joinState;
	public int joined;
	public String localRecordPath;
	public String location = "";
	public int locked;
	public int mainTopicId;
	public int meetingId;
	public String meetingNamesStr;
	public int memberCount;
	public int multiCallJoin;
	public int multiCallMute;
	public String multiCallRoomId;
	public int multiCallState;
	public int muteState;
	public int notifyState;
	public int onlineCount;
	public int ownerFlag;
	public String participants;
	public int passwordId;
	public int peopleCount;
	public String phone;
	public int placeType;
	public String recordFile;
	public String recordUrl;
	public String remark;
	public Date startTime;
	public Date meetingTempEndTime;
	public int state;
	public int status;
	public int syncFlag;
	public Date time;
	public String title;
	public int topicId;
	public int unreadCount;
	public Date updateTime;
	public int userId;
	public String userName;
	public String userNames;
}
