package com.obtanex.ui.chatroom;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Caches the views of one theme_manager_discuss_group_item row. ManagerContactAdapter stores it as the
 * row's tag.
 */
class ThemeDiscussManagerViewHolder {
	public Button deleteButton;
    final ManagerContactAdapter adapter;
	public ImageView userIcon;

	public ImageView phoneIcon;

	public ImageView quaIcon;

	public TextView userName;

	public ToggleButton sendTypeToggle;

	ThemeDiscussManagerViewHolder(
			ManagerContactAdapter adapter) {
		this.adapter = adapter;
	}
}
