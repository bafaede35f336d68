package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A role account (table role_account).
 */
public class RoleAccount implements Serializable {
	public int compId;
	public Date createTime;
	public String headPic;
	public int licenseId;
	public String licenseName;
	public int newMsg;
	public String roleName;
	public int serverId;
	public int status;
	public int type;
	public String userMobile;
	public String userName;
	public int userUid;
	public Date validTime;
}
