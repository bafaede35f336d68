package com.obtanex.dal.model;

/**
 * recordState is text, not an int.
 */
public class ContactRecord {
	/** Fields the screens and services read and set. */
	public String bbsId;
	public String des;
	public int groupId;
	public int id;
	public String logo;
	public int orgId;
	public String title;
	public String uids;

	public int recordId;
	public String name;
	public String mobile;
	public String email;
	public String company;
	public String job;
	public String recordState;
}
