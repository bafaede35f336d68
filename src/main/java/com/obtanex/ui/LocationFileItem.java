/*
 * Holds one entry's name, path, kind code, count and checked flag in public fields that callers
 * set directly.
 */
package com.obtanex.ui;

public class LocationFileItem {

	public String name;
	public String path;
	public int type; // 0为目录 1为文件 2为图片
	public int count; // 如果是目录则为目录下的文件数 如果是文件则为文件大小
	public boolean checked;
	/**
	 * The only field fixed at construction; the others keep Java defaults (null, 0, false) until
	 * assigned.
	 */
	final ChooseLocationFileActivity activity;
	
	public LocationFileItem(ChooseLocationFileActivity activity) {
		this.activity = activity;
	}
}
