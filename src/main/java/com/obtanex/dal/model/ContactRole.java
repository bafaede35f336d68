package com.obtanex.dal.model;

import java.io.Serializable;

/**
 * A contact's role in a company.
 */
public class ContactRole implements Serializable {
	public int id;
	public String name;
}
