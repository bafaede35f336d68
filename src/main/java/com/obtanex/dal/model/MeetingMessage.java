package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A message in a meeting (table meeting_message).
 */
public class MeetingMessage implements Serializable {
	public String content;
	public Date createTime;
	public String extInfo;
	public int id;
	public int isRead;
	public String localPath;
	public int mediaType;
	public int meetingId;
	public int recordType;
	public String remoteUrl;
	public int resourceId;
	public int sendState;
	public String senderIcon;
	public int senderId;
	public String senderName;
	public int serverId;
	public int soundLen;
	public int state;
	public String title;
	public int topicId;
	public int type;
}
