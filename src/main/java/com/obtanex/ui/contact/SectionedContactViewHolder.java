/*
 * Caches a contact row's child views so getView binds data without repeated lookups; owner is the
 * adapter that created it.
 */
package com.obtanex.ui.contact;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SectionedContactViewHolder {
	final SectionedContactListAdapter owner;
	public ImageView icon;
	public TextView userName, userSign, letter, msgNum;
	public View itemLayout;
	public CheckBox checkBox;
	
	SectionedContactViewHolder(SectionedContactListAdapter adapter) {
		this.owner = adapter;
	}
}
