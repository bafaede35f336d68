/*
 * Three ways to send one content type, content and length: SMS, talker and mail; SendBarNew's
 * click listener resets the bar when the call it makes returns true.
 */
package com.obtanex.common.widget;

/**
 * 发送方式
 */
public interface SendTargetListener {
	public boolean sendBySms(int contentType, String content, long length);
	public boolean sendByTalker(int contentType, String content, long length);
	public boolean sendByMail(int contentType, String content, long length);
}
