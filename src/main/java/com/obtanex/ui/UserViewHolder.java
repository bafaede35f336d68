/*
 * Caches one user row's icon, name and two send-method buttons so that rebinding skips repeated
 * view lookups.
 */
package com.obtanex.ui;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class UserViewHolder {
	public ImageView icon;
	public TextView nameView;
	public RadioButton talkerButton;
	public RadioButton smsButton;
	
	final UserListAdapter adapter;
	
	UserViewHolder(UserListAdapter adapter) {
		this.adapter = adapter;
	}
}
