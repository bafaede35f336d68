package com.obtanex.dal.model;

/**
 * noticeTime is held as text, not as a Date.
 */
public class NoticeInfo {
	public int noticeId;
	public String noticeTitle;
	public String noticeTime;
	public String noticeContent;
	public int noticeType;
}
