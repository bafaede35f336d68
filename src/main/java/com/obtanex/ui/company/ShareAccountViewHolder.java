/*
 * Holds one share account row's name, avatar and check box, so recycled rows skip view lookups.
 */
package com.obtanex.ui.company;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ShareAccountViewHolder 
{		
	final ShareAccountAdapter adapter;
	
	public ShareAccountViewHolder(ShareAccountAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	ImageView avatar;
	TextView name;
	public CheckBox checkBox;	//勾选框
}
