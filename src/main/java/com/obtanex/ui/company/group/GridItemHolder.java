/*
 * Keeps the views of one member grid cell on the cell's tag so GroupMemberAdapter can reuse them.
 */
package com.obtanex.ui.company.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GridItemHolder {
	ImageView icon;
	TextView name;
	View removeIcon;
	final GroupMemberAdapter adapter;

	GridItemHolder(GroupMemberAdapter adapter) {
		this.adapter = adapter;
	}

}
