package com.obtanex.dal.model;

/**
 * recordState is text, not an int.
 */
public class ContactRecord {
	public int recordId;
	public String name;
	public String mobile;
	public String email;
	public String company;
	public String job;
	public String recordState;
}
