/*
 * Caches one grid cell's child views so CalloutGridAdapter looks them up only once; position is
 * rewritten on every bind so listeners find the current user.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class GridItemHolder {
	final CalloutGridAdapter owner;

	View itemLayout, optionLayout;
	View iconLayout;
	TextView nameView;
	TextView stateText;
	TextView phoneStateText;
	Button button1, button2, button3, button4;
	ImageView icon;
	ImageView removeUser;
	ImageView speakerToggle;

	UserIconTopAnimView usericonAnimView;
	int position;

	GridItemHolder(CalloutGridAdapter owner) {
		this.owner = owner;
	}
}
