/*
 * Callback interface with one method, onSelect, which takes no arguments and returns nothing.
 */
package com.obtanex.common.widget;

/**
 * 选择文件
 */
public interface FileSelectListener {
	public void onSelect();	
}
