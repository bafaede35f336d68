/*
 * Callback that MenuItemClickListener invokes with the index of the chosen menu row.
 */
package com.obtanex.util;

public interface MenuCallback {
	 public void onItemSelected(int index);
}
