/*
 * Handles a tap in the day's meeting list. An entry with a meeting opens AirMeetingDetailActivity
 * for it, and an empty slot opens place creation at that slot's time on the selected day.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

final class MeetingItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarMeetingActivity activity;
	
	MeetingItemClickListener(CalendarMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.adapter.getMeeting(position).meeting != null) {
			int meetingId = activity.adapter.getMeeting(position).meeting.meetingId;
			Intent meetingIntent = new Intent(activity, AirMeetingDetailActivity.class);
			meetingIntent.putExtra("meetingid_key", meetingId);
			meetingIntent.putExtra("fragment_key", 2);
			meetingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(meetingIntent);
		}
		else {
			MeetingListItem item = activity.adapter.getMeeting(position);
			try {
				// item.time is read as hour:minute, e.g. "14:30" sets hour 14 and minute 30. If
				// parsing fails the error is only printed, and creation opens at workCalendar's
				// current time.
				String[] arr = item.time.split(":");
				activity.workCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr[0]));
				activity.workCalendar.set(Calendar.MINUTE, Integer.parseInt(arr[1]));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			activity.openCreatePlace(activity.workCalendar.getTimeInMillis());
		}
	}
}
