package com.obtanex.dal.model;

/**
 * Plain member row. Nothing is set by default, so name and avatar start null.
 */
public class GroupMember {
	/** Fields the screens and services read and set. */
	public int fieldId;
	public String iconUrl;
	public String value;

	public int userId;
	public String name;
	public String avatar;
}
