/*
 * Holds the views of one group row. GroupListAdapter fills it once when it inflates the row and
 * reads it back from the row's tag when the row is reused.
 */
package com.obtanex.ui.company.group;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

class ManageItemHolder {
	View contentLayout;
	ImageView arrowIcon;
	View itemLayout;
	Button deleteButton;
	TextView nameView;
	GridView gridView;
	final ManageGroupActivity activity;
	
	ManageItemHolder (ManageGroupActivity activity) {
		this.activity = activity;		
	}
}
