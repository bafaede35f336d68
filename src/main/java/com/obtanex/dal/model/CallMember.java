package com.obtanex.dal.model;

import java.io.Serializable;

/**
 * A member of a past conference call (table conferencecall_history_users).
 */
public class CallMember implements Serializable {
	public int groupId;
	public String headpic;
	public int id;
	public int isReg;
	public int longTime;
	public String meetId;
	public String meetingId;
	public String memberDesc;
	public String name;
	public String phone;
	public int uid;
}
