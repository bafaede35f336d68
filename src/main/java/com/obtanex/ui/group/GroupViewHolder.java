/*
 * Holds the child views of one group_item row so GroupAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.obtanex.ui.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
	
	final GroupAdapter adapter;
	
	ImageView icon;//头像
	TextView name,unreadCount,lastMessage,time;
	View messageParent;

	GroupViewHolder(GroupAdapter adapter) {
		this.adapter = adapter;
	}
}
