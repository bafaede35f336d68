package com.obtanex.dal.model;

/**
 * noticeTime is held as text, not as a Date.
 */
public class NoticeInfo {
	/** Fields the screens and services read and set. */
	public int id;
	public int userId;

	public int noticeId;
	public String noticeTitle;
	public String noticeTime;
	public String noticeContent;
	public int noticeType;
}
