package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A role account and its users (table role_account_user).
 */
public class UserInfo implements Serializable {
	public int bindingUid;
	public int compId;
	public Date createTime;
	public int groupId;
	public String headPic;
	public int id;
	public int imId;
	public int licenseId;
	public String licenseName;
	public int mainAccountId;
	public int mainImId;
	public String name;
	public int newMsg;
	public String nickname;
	public int orgId;
	public String roleName;
	public int sessionId;
	public int status;
	public int type;
	public int userId;
	public String userName;
	public List<RoleAccountUser> users;
	public Date validTime;
}
