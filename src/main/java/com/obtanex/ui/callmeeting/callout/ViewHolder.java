package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of MeetingListAdapter: meeting, section type or person group.
 */
final class ViewHolder {
	final MeetingListAdapter adapter;
	View itemLayout;
	View newMsgIcon;
	TextView state;
	TextView title;
	TextView titleNum;
	TextView time;
	View timeLayout;
	TextView timeTitle;
	TextView timeLeft;
	TextView timeRight;
	TextView textLeft;
	TextView textRight;
	TextView timeNone;
	View titleLayout;
	View typeLayout;
	TextView typeTitle;
	TextView typeStatus;
	View tagLayout;
	ImageView tagIcon;
	TextView tagText;
	View groupLayout;
	ImageView groupIcon;
	TextView groupName;
	ImageView editIcon;

	ViewHolder(MeetingListAdapter adapter) {
		this.adapter = adapter;
	}
}
