package com.obtanex.dal.model;

import java.io.Serializable;

/**
 * Minimal serializable member row.
 */
public class MemberRecord implements Serializable{
	/** Fields the screens and services read and set. */
	public String groupPic;

	public int memberId;
	public String memberName;
	public String memberMobile;
	public int memberState;
}
