package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A role account and its users (table role_account_user).
 */
public class UserInfo implements Serializable {
	public String avatar;
	public String avatarUrl;
	public int bindingUid;
	public int compId;
	public int companyId;
	public List contactRecords;
	public List<ContactRecord3> contacts;
	public Date createTime;
	public int groupId;
	public String headPic;
	public String iconUrl;
	public int id;
	public int imId;
	public int licenseId;
	public String licenseName;
	public int mainAccountId;
	public int mainImId;
	public List memberList;
	public List members;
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
	public List users;
	public Date validTime;
}
