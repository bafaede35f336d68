/*
 * Plain holder for one attachment's id, type, name, URL and size.
 */
package com.obtanex.dal.model;

public class AttachmentInfo {
	public int attachId;
	public int attachType;
	public String attachName;
	public String attachUrl;
	public int attachSize;
}
