package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A member of a company group or role account.
 */
public class RoleAccountUser implements Serializable {
	public int accountId;
	public boolean checked;
	public int contactId;
	public String contactName;
	public Date createTime;
	public String description;
	public String headPic;
	public int id;
	public int imId;
	public int inviteStatus;
	public int isReg;
	public int licenseId;
	public String mobile;
	public String name;
	public int newMsg;
	public String ownerName;
	public boolean selected;
	public int sendMode;
	public int serverId;
	public String sign;
	public int status;
	public int uid;
	public int unreadFlag;
	public int visible;
}
