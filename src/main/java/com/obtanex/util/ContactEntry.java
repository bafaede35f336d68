package com.obtanex.util;

/**
 * One contact of the phone's address book as ContactHelper reads it.
 */
public class ContactEntry {
	public String id;
	public String contactId;
	public String name;
	public String phone;
	public String email;
	public String address = "";
}
