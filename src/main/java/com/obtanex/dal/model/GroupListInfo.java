package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.List;

/**
 * groupMembers starts null. Serialization requires its elements to be Serializable.
 */
public class GroupListInfo implements Serializable{
	/** Fields the screens and services read and set. */
	public List actors;
	public int compId;

	public int groupId;
	public String groupName;
	public int groupType;
	public int groupCount;
	public List groupMembers;
}
