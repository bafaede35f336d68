/*
 * Holds one pickable contact row: name, id, type and checked flag.
 */
package com.obtanex.ui.group.cooperation;

class ContactItem {
	String name;
	int id;
	int type;
	boolean checked;
	final SelectNoticeContact activity;

	ContactItem(SelectNoticeContact selectnoticecontact) {
		activity = selectnoticecontact;
	}
}
