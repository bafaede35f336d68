/*
 * Caches a recycled contact row's name and checkbox views so rows skip repeated lookups.
 */
package com.obtanex.ui.group.cooperation;

import android.widget.CheckedTextView;
import android.widget.TextView;

class ContactViewHolder {

	public TextView nameView;
	public CheckedTextView checkBox;
	final ContactAdapter adapter;

	ContactViewHolder(ContactAdapter contactadapter) {
		adapter = contactadapter;
	}
}
