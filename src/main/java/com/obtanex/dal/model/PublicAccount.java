package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A public account (table public_account).
 */
public class PublicAccount implements Serializable {
	public int compId;
	public int contactId;
	public Date createTime;
	public String extData;
	public String headPic;
	public int id;
	public String level;
	public String link;
	public String mobile;
	public String name;
	public int newMsg;
	public String nickname;
	public int orgId;
	public String ownerName;
	public String phone;
	public int quaId;
	public String sign;
	public int type;
	public int userId;
}
