/*
 * Holds one topic row's name, time, avatar, subtitle, status and new-message count views, along
 * with the owning discussion activity.
 */
package com.obtanex.ui.chatroom;

import android.widget.ImageView;
import android.widget.TextView;

public class ThemeDiscussViewHolder {
	public TextView nameView;
	public TextView timeView;
	public ImageView avatarView;
	public TextView subtitleView;
	public TextView statusView;
	public TextView newMsgNumberView;

	final ThemeDiscussActivity activity;

	public ThemeDiscussViewHolder(ThemeDiscussActivity activity) {
		this.activity = activity;
	}
}
