/*
 * One list row: type 1 is a group, 2 a meeting, 3 the footer; selectable marks the header and
 * footer rows.
 */
package com.obtanex.ui.callmeeting.callout;

public class ListEntry {
	int type = 0;
	Object data;
	boolean selectable = false;

	ListEntry(int type, Object data, boolean selectable) {
		this.type = type;
		this.data = data;
		this.selectable = selectable;
	}
}
