/*
 * Holds the views of one theme_create_search_contact_item row. DialogPositiveListener creates one
 * per new row and stores it as the row's tag so recycled rows skip the lookups.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class DialogNegativeListener {
	final DialogPositiveListener adapter;
	public CheckBox checkBox;

	public ImageView icon;

	public TextView name;

	public ToggleButton sendTypeToggle;

	public View relationView;
	public ImageView phoneIcon;
	public ImageView quaIcon;
	
	DialogNegativeListener(DialogPositiveListener adapter) {
		this.adapter = adapter;
	}
}
