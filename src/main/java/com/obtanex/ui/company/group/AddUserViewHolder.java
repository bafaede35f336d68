/*
 * Caches a group row's name label and check box so AddUserToGroupAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.obtanex.ui.company.group;

import android.widget.CheckBox;
import android.widget.TextView;

class AddUserViewHolder {
	TextView nameText;
	CheckBox checkBox;
	
	final AddUserToGroupActivity activity;
	
	AddUserViewHolder(AddUserToGroupActivity ac) {
		activity = ac;
	}
}
