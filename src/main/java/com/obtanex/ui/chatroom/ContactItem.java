/*
 * Plain data for one member row on ThemeDiscussManagerContactActivity. ContactCheckedListener
 * writes sendType 0 or 1 from its toggle.
 */
package com.obtanex.ui.chatroom;

class ContactItem {
	String avatar;

	int id;

	String name;

	int relation;
	int role;

	int sendType;
	
	final ThemeDiscussManagerContactActivity activity;
	
	ContactItem(ThemeDiscussManagerContactActivity activity) {
		this.activity = activity;
	}
}
