/*
 * Callback that sends one content type code, its content and a length; the send bars clear their
 * input only when it returns true.
 */
package com.obtanex.common.widget;

/**
 * 发送内容
 */
public interface ContentSender {
	public boolean send(int contentType, String content, long length);
}
