/*
 * Serializable notification entry whose string fields start empty, so they print as blank rather
 * than null unless set to null.
 */
package com.obtanex.dal.model;

import java.io.Serializable;

public class NotificationInfo implements Serializable {
	/** Fields the screens and services read and set. */
	public int linkType;
	public int readState;

	public int id;
	public int type;
	public long fxId;
	public String avatar = "";
	public String logo = "";
	public String title = "";
	public int newMessageNumber;
	public long time;
	public String message="";
	public int state;
	public String describe = "";

	/**
	 * Omits linkType and readState.
	 */
	@Override
	public String toString() {
		return "NotificationInfo [id=" + id + ", type=" + type + ", fxId="
				+ fxId + ", avatar=" + avatar + ", logo=" + logo + ", title="
				+ title + ", newMessageNumber=" + newMessageNumber + ", time="
				+ time + ", message=" + message + ", state=" + state
				+ ", describe=" + describe + "]";
	}
}
