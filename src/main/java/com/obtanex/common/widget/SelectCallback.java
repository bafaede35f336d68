/*
 * Single no-argument callback invoked when something is selected.
 */
package com.obtanex.common.widget;

public interface SelectCallback {

	void onSelected();
}
