/*
 * Handles checking a day radio button. It turns the previous selection black and the new one
 * white, then loads that day's meetings and moves the activity's workCalendar to the button's
 * timestamp tag.
 */
package com.obtanex.ui.callmeeting;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

final class DateCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final CalendarMeetingActivity activity;
	
	DateCheckedListener(CalendarMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final View selectedView = activity.radioGroup.findViewById(checkedId);
		if (selectedView != null) {
			// Only children carrying a Long timestamp tag count as days; untagged ones are
			// ignored.
			if (selectedView.getTag() != null) {
				
				if (activity.dayTab != null) {
					activity.dayTab.setTextColor(Color.BLACK);
				}
				activity.dayTab = (CalendarDayButton) selectedView;
				activity.dayTab.setTextColor(Color.WHITE);
				
				
				
				long ts = (Long) selectedView.getTag();
				activity.loadMeetings(ts);
				activity.workCalendar.setTimeInMillis(ts);
			}
		}
	}
}
