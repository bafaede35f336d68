/*
 * Keeps the quick-date radio buttons and the calendar widget in step. On each check change, all
 * three labels reset to black; then the chosen one is highlighted and the widget selects today,
 * tomorrow or a week from today.
 */
package com.obtanex.ui.callmeeting;

import android.widget.RadioGroup;

import com.obtanex.quameeting.R;

import java.util.Calendar;

final class DateRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MeetingCreateCalendar calendar;

	DateRadioCheckListener(MeetingCreateCalendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		calendar.todayRadio.setTextColor(calendar.getResources().getColor(
				R.color.black));
		calendar.tomorrowRadio.setTextColor(calendar.getResources().getColor(
				R.color.black));
		calendar.nextWeekRadio.setTextColor(calendar.getResources().getColor(
				R.color.black));
		Calendar today = calendar.calendarWidget.getTodayDate();
		// Works on a copy of today's time, so adding days cannot change the Calendar object that
		// getTodayDate returned.
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(today.getTimeInMillis());
		switch (checkedId) {
			case R.id.radio_today :
				calendar.todayRadio.setTextColor(calendar.getResources()
						.getColor(R.color.qm_item_blue_6fd1ea));
				calendar.calendarWidget.setSelectedDate(date);
				break;
			case R.id.radio_tomorrow :
				calendar.tomorrowRadio
						.setTextColor(calendar.getResources().getColor(
								R.color.qm_item_blue_6fd1ea));
				date.add(Calendar.DAY_OF_MONTH, 1);
				calendar.calendarWidget.setSelectedDate(date);
				break;
			case R.id.radio_next_week :
				calendar.nextWeekRadio
						.setTextColor(calendar.getResources().getColor(
								R.color.qm_item_blue_6fd1ea));
				// Seven days past today, rolling over month and year as Calendar does: starting
				// from 28 Dec, this selects 4 Jan.
				date.add(Calendar.DAY_OF_MONTH, 7);
				calendar.calendarWidget.setSelectedDate(date);
				break;
		}
	}
}
