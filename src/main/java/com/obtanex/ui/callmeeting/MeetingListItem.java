/*
 * Row model for the day list: meeting is null for an empty slot, and the time shows only when
 * showTime is set.
 */
package com.obtanex.ui.callmeeting;

import android.graphics.Color;

import com.obtanex.dal.model.Meeting;

class MeetingListItem {
	String title;
	String time;
	Meeting meeting;
	int index;
	int color = Color.TRANSPARENT;
	boolean showTime = false;
	final CalendarMeetingActivity activity;

	MeetingListItem(CalendarMeetingActivity activity) {
		this.activity = activity;
	}
}
