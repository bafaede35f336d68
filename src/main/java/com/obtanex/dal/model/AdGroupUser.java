package com.obtanex.dal.model;

import java.io.Serializable;

/**
 * A group user (table adgroup_user).
 */
public class AdGroupUser implements Serializable {
	public boolean checked;
	public int groupId;
	public String headpic;
	public int id;
	public int inviteStatus;
	public int isReg;
	public String mobile;
	public String name;
	public int newMsg;
	public String ownerName;
	public int sendType;
	public int serverId;
	public String sign;
	public int state;
	public int status;
	public int type;
	public int uid;
	public int visible;
}
