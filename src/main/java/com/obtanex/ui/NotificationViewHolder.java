/*
 * Caches the child views of one notification row; NotificationAdapter.getView fills it and stores
 * it as the row view's tag, so recycled rows skip findViewById.
 */
package com.obtanex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class NotificationViewHolder {
	final MenuFragment host;
	NotificationViewHolder(MenuFragment host)
	{
		this.host = host;
	}
	
	ImageView avatarView;
	ImageView logoView;
	TextView titleView;
	TextView timeView;
	TextView newMessageCountView;
	TextView messageView;
	View inviteLayout;
	Button agreeButton;
	Button refuseButton;
}
