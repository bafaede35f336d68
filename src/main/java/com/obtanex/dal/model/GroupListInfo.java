package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.List;

/**
 * groupMembers starts null. Serialization requires its elements to be Serializable.
 */
public class GroupListInfo implements Serializable{
	
	public int groupId;
	public String groupName;
	public int groupType;
	public int groupCount;
	public List groupMembers;
}
