/*
 * Caches one contact row's icon, name and two send-method buttons so that rebinding skips repeated
 * view lookups.
 */
package com.obtanex.ui;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ContactViewHolder {
	public ImageView icon;
	public TextView nameView;
	public RadioButton talkerButton;
	public RadioButton smsButton;
	
	final ContactListAdapter adapter;
	
	ContactViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
