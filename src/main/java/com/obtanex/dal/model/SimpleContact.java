package com.obtanex.dal.model;

/**
 * Plain contact row. contactType is an int code.
 */
public class SimpleContact {
	/** Fields the screens and services read and set. */
	public int id;

	public int contactId;
	public String contactName;
	public String contactMobile;
	public int contactState;
	public int contactType;
}
