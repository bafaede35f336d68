/*
 * Single-method callback invoked with no arguments when a click occurs.
 */
package com.obtanex.common.widget;

public interface ClickCallback {

	void onClick();
}
