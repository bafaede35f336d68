/*
 * Lets the user edit a meeting's title, start time and expected duration on scroll wheels.
 * onAttach fetches the UserManager, then onActivityCreated reads the Meeting argument put there by
 * newInstance, wires the save button to SettingSaveClickListener and calls bindMeeting, which
 * builds the wheels and positions them from the meeting. The shared field calendar holds the
 * chosen start: onChanged writes each date or time wheel into it. SettingSaveClickListener reads
 * calendar together with titleEdit, the duration wheels and the option arrays.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.wheelview.ArrayWheelAdapter;
import com.obtanex.common.widget.wheelview.NumericWheelAdapter;
import com.obtanex.common.widget.wheelview.OnWheelChangedListener;
import com.obtanex.common.widget.wheelview.WheelView;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StatsFragment;

import java.util.Calendar;
import java.util.Date;

public class MeetingDetailSettingFragment extends StatsFragment implements
		OnWheelChangedListener {

	int savedMonth;
	int savedDay;
	int savedHour;
	int savedMinute;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	WheelView durationHourWheel;
	WheelView durationMinuteWheel;
	NumericWheelAdapter dayAdapter;

	Calendar calendar = Calendar.getInstance();
	UserManager userManager;

	/**
	 * Returns the length of calendar's month without changing calendar: on a copy it moves to the
	 * 1st, adds a month and steps back a day. Moving to the 1st first matters: from 31 January
	 * 2024, adding a month would clamp to 29 February and stepping back would give 28, while from
	 * 1 January it reaches 1 February, then 31 January, so 31.
	 */
	private int getDaysInMonth(Calendar calendar) {
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(calendar.getTimeInMillis());

		tempCalendar.set(Calendar.DATE, 1);
		tempCalendar.add(Calendar.MONTH, 1);
		tempCalendar.add(Calendar.DATE, -1);
		return tempCalendar.get(Calendar.DATE);
	}

	public static MeetingDetailSettingFragment newInstance(
			final Meeting meeting) {
		MeetingDetailSettingFragment fragment = new MeetingDetailSettingFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("meeting", meeting);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Moves every date and time wheel to calendar's value and limits the day wheel to the month's
	 * length. Calendar's month 0 to 11 is the index of items 01 to 12. The day wheel starts at 1,
	 * so day 15 sits at index 14. Hour and minute start at 0, so their values are their indexes.
	 */
	private void refreshWheels() {
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		int minute = calendar.get(Calendar.MINUTE);

		savedMonth = month;
		savedDay = day;
		savedHour = hour;
		savedMinute = minute;

		dayAdapter.setMaxValue(getDaysInMonth(calendar));
		dayWheel.setAdapter(dayAdapter);

		monthWheel.setCurrentItem(month);
		dayWheel.setCurrentItem(day - 1);

		hourWheel.setCurrentItem(hour);

		minuteWheel.setCurrentItem(minute);
	}

	/**
	 * Set by SettingSaveClickListener to the start time chosen at save.
	 */
	Date selectedDate;

	/**
	 * Needs the inflated view, since it looks up every wheel through getView(); it creates all
	 * wheels and dayAdapter before refreshWheels uses them.
	 */
	private void bindMeeting(final Meeting meeting) {
		// Year, month, day, hour and minute are copied from startDate.
		// With no start date, the default is one minute from now.
		calendar.setTimeInMillis(new Date().getTime());
		// Only year through minute are copied, so the seconds and milliseconds of the current time
		// stay in calendar.
		if (meeting.startTime != null) {
			Calendar tempCalendar = Calendar.getInstance();
			tempCalendar.setTimeInMillis(meeting.startTime.getTime());
			calendar.set(Calendar.YEAR, tempCalendar.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, tempCalendar.get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH,
					tempCalendar.get(Calendar.DAY_OF_MONTH));
			calendar.set(Calendar.HOUR_OF_DAY,
					tempCalendar.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, tempCalendar.get(Calendar.MINUTE));
		} else {
			calendar.add(Calendar.MINUTE, 1);
		}

		monthWheel = (WheelView) getView().findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(this);

		// day
		dayAdapter = new NumericWheelAdapter(1, 31, "%02d");
		dayWheel = (WheelView) getView().findViewById(R.id.day);
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.addScrollingListener(this);

		// hour
		hourWheel = (WheelView) getView().findViewById(R.id.hour);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setLabel("时");
		hourWheel.setCyclic(true);
		hourWheel.addScrollingListener(this);

		// mins
		minuteWheel = (WheelView) getView().findViewById(R.id.mins);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCyclic(true);
		minuteWheel.addScrollingListener(this);

		// The duration wheels show hourOptions and minuteOptions, so index i means i hours, or i
		// quarter-hours.
		durationHourWheel = (WheelView) getView().findViewById(R.id.hourss);
		durationHourWheel.setAdapter(new ArrayWheelAdapter(hourOptions));
		durationHourWheel.setLabel("时");
		durationHourWheel.setCyclic(true);
		durationHourWheel.addScrollingListener(this);

		durationMinuteWheel = (WheelView) getView().findViewById(R.id.minss);
		durationMinuteWheel.setAdapter(new ArrayWheelAdapter(minuteOptions));
		durationMinuteWheel.setLabel("分");
		durationMinuteWheel.setCyclic(true);
		durationMinuteWheel.addScrollingListener(this);

		// meeting duration

		if (meeting.endTime != null) {
			// The duration is end minus start, split into whole hours and leftover minutes;
			// 6,600,000 ms gives 1 hour and 50 minutes.
			long timestamp = meeting.endTime.getTime()
					- meeting.startTime.getTime();
			int hours = Integer.parseInt("" + (timestamp) / (1000 * 60 * 60));
			int miniutes = Integer.parseInt(""
					+ ((timestamp) % (1000 * 60 * 60) / (1000 * 60)));
			// Durations over 12 hours show as 12, the last hour option; because entry i reads i
			// hours, the hour count is used directly as the index.
			int selectedHours = hours <= 12 ? hours : 12;
			durationHourWheel.setCurrentItem(selectedHours);

			// Minutes round to a quarter with a 10-minute lead: 4 gives 14 / 15 = 0, shown as 00;
			// 5 gives 1, shown as 15; 20 gives 2, shown as 30; 50 gives 4, capped to 3, shown as
			// 45.
			int quarter = (miniutes + 10) / 15;
			quarter = quarter > 3 ? 3 : quarter;
			durationMinuteWheel.setCurrentItem(quarter);
		}

		refreshWheels();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final Meeting meeting = (Meeting) getArguments().getSerializable(
				"meeting");

		getView().findViewById(R.id.save_btn).setOnClickListener(
				new SettingSaveClickListener(this, meeting));

		titleEdit = (EditText) getView().findViewById(R.id.meeting_title);
		titleEdit.setText(meeting.title);
		// Puts the cursor after the last character of the title.
		titleEdit.setSelection(meeting.title.length());
		bindMeeting(meeting);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userManager = ((LingxiApplication) activity.getApplication())
				.getUserManager();
	}

	/**
	 * SettingSaveClickListener turns the duration wheel indexes back into values through these arrays,
	 * so their order must match the wheels.
	 */
	String[] minuteOptions = new String[] { "00", "15", "30", "45" },
			hourOptions = new String[] { "00", "01", "02", "03", "04", "05",
					"06", "07", "08", "09", "10", "11", "12" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.meeting_detail_setting_fragment,
				null);
		return view;
	}

	/**
	 * Copies a date or time wheel's index into calendar, chosen by the wheel's view id; the
	 * duration wheels have no case, so their positions are read only at save.
	 */
	@Override
	public void onChanged(WheelView wheel) {
		switch (wheel.getId()) {
		case R.id.month:
			calendar.set(Calendar.MONTH, wheel.getCurrentItem());
			// A lenient Calendar rolls a day that the new month lacks into the next month: 31
			// March set to month index 3 is 31 April, which get normalises to 1 May, month 4. The
			// mismatch resets the day to 1 and the month to April, and moves the day wheel to its
			// first item.
			if (calendar.get(Calendar.MONTH) != wheel.getCurrentItem()) {
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.MONTH, wheel.getCurrentItem());
				dayWheel.setCurrentItem(0);
			}
			// The day wheel's range then shrinks or grows to the month's length, 30 for April.
			dayAdapter.setMaxValue(getDaysInMonth(calendar));
			dayWheel.setAdapter(dayAdapter);
			dayWheel.postInvalidate();
			break;
		case R.id.day:
			// The day wheel starts at 1, so index 0 is day 1.
			calendar.set(Calendar.DAY_OF_MONTH, wheel.getCurrentItem() + 1);
			break;
		case R.id.hour:
			calendar.set(Calendar.HOUR_OF_DAY, wheel.getCurrentItem());
			break;
		case R.id.mins:
			calendar.set(Calendar.MINUTE, wheel.getCurrentItem());
			break;
		}
	}

	EditText titleEdit;

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}
}
