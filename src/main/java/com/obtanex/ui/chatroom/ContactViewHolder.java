/*
 * Caches the child views of one contact row so that ContactAdapter.getView can rebind a recycled
 * row without calling findViewById again; getView fills every view field once, when the row is
 * inflated.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class ContactViewHolder {
	final ContactAdapter adapter;

	ContactViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView letterView;
	public ImageView iconView;
	public TextView nameView;
	public ImageView phoneIcon;// 手机图标
	public ImageView quaIcon;// qua图标
	public CheckBox checkBox;
	public View relationLayout;
	public ToggleButton sendTypeToggle;
}
