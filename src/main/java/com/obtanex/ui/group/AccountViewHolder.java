/*
 * Caches the child views of one group_contact_item row for AccountListAdapter, including two phone
 * and message pairs: one in the function bar and one in the message layout.
 */
package com.obtanex.ui.group;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.common.widget.MsgAnimImageView;

class AccountViewHolder {
	public TextView name;
	public ImageView icon;
	public ImageView signIcon;
	public TextView sign;
	public Button phoneButton;
	public MsgAnimImageView msgIcon;
	public Button sendFileButton;
	public Button contactButton;
	public CheckedTextView checkbox;
	public LinearLayout functionBar;
	public TextView status;
	public LinearLayout msgLayout;
	/**
	 * Taken from msgLayout, unlike phoneButton, which comes from the function bar.
	 */
	public Button msgPhoneButton;
	public MsgAnimImageView msgAnimIcon;
	public ImageView angleRight;
	
	final AccountListAdapter adapter;
	
	AccountViewHolder(AccountListAdapter adapter){
		this.adapter = adapter;
	}
}
