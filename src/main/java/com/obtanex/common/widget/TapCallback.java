/*
 * Callback with one no-argument method, onTap, for reporting a tap.
 */
package com.obtanex.common.widget;

public interface TapCallback {

	void onTap();
}
