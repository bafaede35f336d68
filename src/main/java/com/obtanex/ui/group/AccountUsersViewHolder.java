/*
 * Caches the child views of one group_contact_item row for AccountUsersAdapter, which stores it as
 * the row's tag so getView looks children up only when inflating a new row.
 */
package com.obtanex.ui.group;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.common.widget.MsgAnimImageView;

class AccountUsersViewHolder {
	public TextView name;
	public ImageView icon;
	public TextView sign;
	public Button phoneButton;
	public MsgAnimImageView msgIcon;
	public Button sendFileButton;
	public Button contactButton;
	public CheckedTextView checkbox;
	public LinearLayout functionBar;
	public TextView status;
	public LinearLayout msgLayout;
	public ImageView angleRight;
	
	final AccountUsersAdapter adapter;
	
	AccountUsersViewHolder(AccountUsersAdapter adapter){
		this.adapter = adapter;
	}
}
