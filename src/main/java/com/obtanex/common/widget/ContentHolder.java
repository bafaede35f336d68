package com.obtanex.common.widget;

/**
 * 内容存储类
 */
public class ContentHolder {
	/**
	 * Has only a getter here, so it starts null.
	 */
	private String content;

	ContentView contentView;

	public String getContent() {
		return content;
	}
	
}
