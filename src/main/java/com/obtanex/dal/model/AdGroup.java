package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group (table adgroup).
 */
public class AdGroup implements Serializable {
	public int albumId;
	public int chatroomId;
	public int compId;
	public String des;
	public int features;
	public List forums;
	public int func;
	public int groupId;
	public String groupName;
	public int id;
	public String logo;
	public List members;
	public int orgId;
	public int roomId;
	public String sign;
	public List subGroups;
	public int topicId;
	public int type;
}
