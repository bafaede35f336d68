/*
 * Plain data for one row of the contact-editing list. ChatroomAlterContactAdapter reads these
 * fields and writes sendType while drawing.
 */
package com.obtanex.ui.chatroom;

class ChatroomAlterContactItem {
	String avatar;

	boolean checked;

	int id;

	String name;

	int relation;
	int inviteStatus;
	String phone;

	int sendType;
	
	final ChatroomAlterContact activity;
	ChatroomAlterContactItem(ChatroomAlterContact activity) {
		this.activity = activity;
	}
}
