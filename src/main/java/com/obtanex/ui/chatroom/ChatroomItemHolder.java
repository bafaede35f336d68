/*
 * Caches the views of one chatroom_item_new row. ChatroomAdapter creates it for each new row and
 * keeps it as the view's tag for reuse.
 */
package com.obtanex.ui.chatroom;

import android.widget.ImageView;
import android.widget.TextView;

public class ChatroomItemHolder {
	public ImageView icon;

	public TextView titleView;

	public ImageView newMessageIcon;

	public TextView newMsgNumberView;

	public TextView groupNameView;
	
	final ThemeDiscussFragment fragment;
	public ChatroomItemHolder(ThemeDiscussFragment fragment) {
		this.fragment = fragment;
	}
}
