package com.obtanex.dal.model;

/**
 * Plain member row. Nothing is set by default, so name and avatar start null.
 */
public class GroupMember {
	public int userId;
	public String name;
	public String avatar;
}
