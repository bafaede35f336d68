package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group (table adgroup).
 */
public class GroupInfo2 implements Serializable {
	public int albumId;
	public List bbsList;
	public int chatRoomId;
	public int chatroomId;
	public int compId;
	public int companyId;
	public String des;
	public String description;
	public int features;
	public List forums;
	public int func;
	public int groupId;
	public String groupName;
	public String iconUrl;
	public int id;
	public String logo;
	public List members;
	public String name;
	public int orgId;
	public int roomId;
	public String sign;
	public List subGroups;
	public int topicId;
	public int type;
	public List users;
}
