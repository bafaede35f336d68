package com.obtanex.common.widget;

/**
 * Callback that takes the changed text as a plain String.
 */
public abstract interface TextChangedListener {
	
	/**
	 * 文本发生变化
	 * 
	 * @param text
	 */
	void onTextChanged(String text);
}
