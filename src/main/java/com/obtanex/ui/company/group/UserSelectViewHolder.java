/*
 * Caches a member row's avatar, name label and check box so UserSelectAdapter can rebind a
 * recycled row without new view lookups.
 */
package com.obtanex.ui.company.group;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class UserSelectViewHolder {
	public ImageView avatar;
	public TextView nameText;
	public CheckBox checkBox;
	
	final UserSelectAdapter adapter;
	
	UserSelectViewHolder(UserSelectAdapter ap) {
		adapter = ap;
	}
}
