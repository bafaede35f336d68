/*
 * Topic group holder with ids, number, name, owner, notice, avatar, count, state, an untyped
 * member list and a time; no defaults are set.
 */
package com.obtanex.dal.model;

import java.util.ArrayList;
import java.util.Date;

public class TopicGroupInfo {
	/** Fields the screens and services read and set. */
	public String groupNumber;
	public int serverId;

	public int groupId;
	public String groupName;
	public String groupOwner;
	public String groupNotice;
	public String groupAvatar;
	public int groupCount;
	public int groupState;
	public ArrayList groupMembers;
	public Date groupTime;
}
