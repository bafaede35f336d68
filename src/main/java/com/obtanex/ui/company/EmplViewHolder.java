/*
 * Caches one employee row's avatar, name and delete button, so bindView avoids repeated view
 * lookups.
 */
package com.obtanex.ui.company;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class EmplViewHolder 
{		
	final EmplCursorAdapter adapter;
	
	ImageView avatar;
	TextView name;
	Button deleteButton;	
	
	EmplViewHolder(EmplCursorAdapter adapter)
	{
		this.adapter = adapter;
	}
}
