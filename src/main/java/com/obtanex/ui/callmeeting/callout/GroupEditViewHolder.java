/*
 * Caches one member row's avatar, name and remove button so GroupEditAdapter can reuse them.
 */
package com.obtanex.ui.callmeeting.callout;

import android.widget.ImageView;
import android.widget.TextView;

class GroupEditViewHolder {
	final GroupEditAdapter adapter;
	ImageView avatar;
	TextView nameView;
	ImageView removeButton;

	GroupEditViewHolder(GroupEditAdapter adapter) {
		this.adapter = adapter;
	}
}
