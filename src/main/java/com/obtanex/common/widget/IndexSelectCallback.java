/*
 * Callback receiving the index of a selected item as an int.
 */
package com.obtanex.common.widget;

public interface IndexSelectCallback {

	void onItemSelected(int index);
}
