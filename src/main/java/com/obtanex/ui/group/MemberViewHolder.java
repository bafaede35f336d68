/*
 * Holds one member row's avatar and name views so MemberListAdapter can rebind recycled rows.
 */
package com.obtanex.ui.group;

import android.widget.TextView;

import com.obtanex.common.widget.UrlRoundImageView;

class MemberViewHolder {
	final OrgTipicMemberActivity activity;
	UrlRoundImageView icon;
	TextView name;
	
	MemberViewHolder(OrgTipicMemberActivity activity) {
		this.activity = activity;
	}

}
