package com.obtanex.dal.model;

import java.io.Serializable;

/**
 * A member of a past conference call (table conferencecall_history_users).
 */
public class CallMember implements Serializable {
	public String avatarUrl;
	public int duration;
	public int groupId;
	public String groupName;
	public String headpic;
	public int id;
	public int isReg;
	public int longTime;
	public String meetId;
	public String meetingId;
	public String memberDesc;
	public String memberName;
	public String memberPhone;
	public String mobile;
	public String name;
	public String phone;
	public int uid;
}
