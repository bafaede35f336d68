/*
 * Group details holder with ids, name, avatar, notice, owner, member limit and count, creation
 * time, join flag and an untyped member list.
 */
package com.obtanex.dal.model;

import java.util.Date;
import java.util.List;

public class GroupInfo {
	/** Fields the screens and services read and set. */
	public int id;

	public int groupId;
	public String groupName;
	public String groupAvatar;
	public String notice;
	public String ownerId;
	public String ownerName;
	public int maxMembers;
	public int memberCount;
	public Date createTime;
	public boolean isJoined;
	public List members;
}
