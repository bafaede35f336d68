/*
 * Holds one row's child views for GroupUserAdapter so that recycled rows skip findViewById; the
 * adapter stores the holder in the row view's tag and fills these fields.
 */
package com.obtanex.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	final GroupUserAdapter owner;

	ViewHolder(GroupUserAdapter adapter) {
		super();
		this.owner = adapter;
	}
	
	public ImageView icon;
	public TextView name;
	public TextView sign;
	
	public LinearLayout funLayout;
	public ImageButton phoneButton;
	public Button msgButton;
	
	public CheckedTextView checkBox;
	public View angleRight;
}
