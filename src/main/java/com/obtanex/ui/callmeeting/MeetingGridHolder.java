/*
 * Caches the subviews of one grid cell, filled once when MeetingGridAdapter.getView inflates the
 * cell and read back from the view's tag whenever the cell is recycled.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class MeetingGridHolder {
	final MeetingGridAdapter adapter;

	ImageView icon;
	View addText;
	ImageView talkingIcon;
	TextView stateText;
	TextView nameText;
	View stateLayout;
	View optionLayout;
	Button callButton;
	Button talkButton;
	public Button addFriendButton;
	public View addFriendLine;
	View optionLine;

	MeetingGridHolder(final MeetingGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}	
}
