package com.obtanex.dal.model;

import java.io.Serializable;

/**
 * Minimal serializable member row.
 */
public class MemberRecord implements Serializable{

	public int memberId;
	public String memberName;
	public String memberMobile;
	public int memberState;
}
