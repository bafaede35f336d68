package com.obtanex.common.widget;

/**
 * Listener for transitions of the soft keyboard between shown and hidden.
 */
public interface KeyboardStateCallback {

	/**
	 * Keyboard is shown.
	 */
	void onShow();

	/**
	 * Keyboard is hidden.
	 */
	void onHide();
}
