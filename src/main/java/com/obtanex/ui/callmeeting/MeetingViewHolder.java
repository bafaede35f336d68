package com.obtanex.ui.callmeeting;

import android.widget.ImageView;
import android.widget.TextView;

class MeetingViewHolder {
	final MeetingCursorAdapter adapter;

	TextView numberText;
	TextView titleText;
	ImageView icon;

	MeetingViewHolder(MeetingCursorAdapter meetingCursorAdapter) {
		adapter = meetingCursorAdapter;
	}
}
