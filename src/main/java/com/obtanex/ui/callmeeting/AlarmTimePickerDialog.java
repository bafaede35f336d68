/*
 * Dialog that lets the user pick a reminder time on month, day, hour and minute wheels, and then
 * either schedules the meeting's reminder or clears it. onCreateView finds the wheels and the
 * toggle. onActivityCreated then calls setupWheels, which seeds the shared calendar and positions
 * every wheel from it. Each wheel change writes its field back into that calendar through
 * onWheelChanged, so by the time Save is pressed the calendar holds the chosen moment. Save with
 * the toggle on passes that time, with the topic's meeting id and alarm id, to the meeting
 * service; with the toggle off it zeroes the stored alarm id and cancels the alarm.
 */
package com.obtanex.ui.callmeeting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.obtanex.common.widget.wheelview.ArrayWheelAdapter;
import com.obtanex.common.widget.wheelview.NumericWheelAdapter;
import com.obtanex.common.widget.wheelview.OnWheelChangedListener;
import com.obtanex.common.widget.wheelview.WheelView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The lint check is silenced because the only constructor takes the owning fragment instead of
 * being empty.
 */
@SuppressLint("ValidFragment")
public class AlarmTimePickerDialog extends DialogFragment implements OnClickListener, OnWheelChangedListener {

	ToggleButton alarmToggle;

	WheelView longTimeWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minsWheel;

	NumericWheelAdapter dayAdapter;
	/**
	 * Lead-time choices for the long-time wheel; setupWheels preselects index 1, the "10" entry.
	 */
	String[] longTimeOptions = {"5", "10", "15", "20", "30"};

	final MeetingDetailMsgFragment fragment;
	/**
	 * Shared state for setupWheels, syncWheelsWithCalendar and onWheelChanged; its value at Save
	 * time is the reminder time that is sent.
	 */
	Calendar calendar = Calendar.getInstance();

	public AlarmTimePickerDialog(MeetingDetailMsgFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Works on a copy so the caller's calendar is untouched. It moves to day 1, adds one month,
	 * then steps back one day to land on the last day of the original month. Example: Feb 20, 2024
	 * becomes Feb 1, then Mar 1, then Feb 29, so it returns 29. Starting from day 1 matters
	 * because add(MONTH) clamps the day: Jan 31 plus one month gives Feb 28 or 29, and minus one
	 * day would then give a wrong length.
	 */
	private int getMaxDayOfMonth(Calendar calendar) {
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(calendar.getTimeInMillis());
		calendar2.set(Calendar.DAY_OF_MONTH, 1);
		calendar2.add(Calendar.MONTH, 1);
		calendar2.add(Calendar.DATE, -1);
		return calendar2.get(Calendar.DAY_OF_MONTH);
	}

	private void setupWheels() {
		// The default is the current time plus one minute, so the preset time is already in the
		// future; the year stays the one set here, because no wheel changes it.
		calendar.setTimeInMillis((new Date()).getTime());
		calendar.add(Calendar.MINUTE, 1);
		longTimeWheel.setAdapter(new ArrayWheelAdapter(this.longTimeOptions, 8));
		longTimeWheel.setCyclic(true);
		// Index 1 selects "10" from longTimeOptions.
		longTimeWheel.setCurrentItem(1);
		longTimeWheel.addScrollingListener(this);

		// Items run from 0 to 11, which matches the zero-based Calendar.MONTH values, so a month
		// value can be used directly as the wheel index.
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		//起始值,结束值,格式
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(this);

		// Kept in a field because its maximum is reset whenever the month changes.
		dayAdapter = new NumericWheelAdapter(1, 31, "%02d");
		dayWheel.setAdapter(dayAdapter);//起始值,结束值,格式
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.addScrollingListener(this);

		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		//起始值,结束值,格式
		hourWheel.setLabel("时");
		hourWheel.setCyclic(true);
		hourWheel.addScrollingListener(this);

		minsWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		//起始值,结束值,格式
		minsWheel.setLabel("分");
		minsWheel.setCyclic(true);
		minsWheel.addScrollingListener(this);
		// Must run after all adapters are set, since it positions every wheel and resizes the day
		// adapter.
		syncWheelsWithCalendar();

		// The alarm id is refreshed from the stored meeting before the toggle is set. Only a
		// positive id checks the toggle; otherwise the toggle keeps its layout state.
		fragment.meetingTopic.alarmId = fragment.userManager.meetingService.findMeetingPlace(fragment.meetingTopic.meetingId).alarmId;
		if (fragment.meetingTopic.alarmId > 0) {
			alarmToggle.setChecked(true);
		}
	}

	/**
	 * The day adapter is resized to the month's length before any item is selected, so the day
	 * index always fits. The day index is day - 1 because the adapter starts at 1. Example: March
	 * 31, 14:05 gives month item 2, day item 30, hour 14 and minute 5.
	 */
	private void syncWheelsWithCalendar() {
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int mins = calendar.get(Calendar.MINUTE);
		dayAdapter.setMaxValue(getMaxDayOfMonth(calendar));
		// The adapter is set again so the wheel picks up the new maximum.
		dayWheel.setAdapter(dayAdapter);//起始值,结束值,格式
		monthWheel.setCurrentItem(month);
		dayWheel.setCurrentItem(day - 1);
		hourWheel.setCurrentItem(hour);
		minsWheel.setCurrentItem(mins);
	}

	@Override
	public void onWheelScrollStarted(WheelView wheel) {
	}

	@Override
	public void onWheelChanged(WheelView wheel) {
		switch (wheel.getId()) {
			case R.id.month:
				// Calendar.getInstance is lenient, so setting a month that lacks the current day
				// rolls forward. Example: with day 31 and February picked (item 1), the calendar
				// becomes early March; the check sees 2 != 1, sets day 1, sets the month again and
				// moves the day wheel to its first item.
				calendar.set(Calendar.MONTH, wheel.getCurrentItem());
				if (calendar.get(Calendar.MONTH) != wheel.getCurrentItem()) {
					//首先设置成1，因为不可能有35号，这样可能会跳过一个月
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					calendar.set(Calendar.MONTH, wheel.getCurrentItem());
					dayWheel.setCurrentItem(0);
				}
				// After any month change the day wheel is shrunk or grown to that month's length,
				// for example 30 for April.
				dayAdapter.setMaxValue(getMaxDayOfMonth(calendar));
				dayWheel.setAdapter(dayAdapter);
				dayWheel.postInvalidate();
				break;
			case R.id.day:
				// Day wheel item 0 stands for day 1; hour and minute items map directly to their
				// values.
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The wheels are set up here, after onCreateView has assigned them.
		setupWheels();
	}

	@Override
	public void onClick(View view) {
		// Cancel closes the dialog without touching the topic. Save schedules the reminder at the
		// picked time when the toggle is on.
		switch (view.getId()) {
			case R.id.save_btn:
				if (alarmToggle.isChecked()) {
					// The Meeting object only carries the id, the alarm id and the chosen time to
					// scheduleAlarm.
					com.obtanex.dal.model.Meeting at = new com.obtanex.dal.model.Meeting();
					at.meetingId = fragment.meetingTopic.meetingId;
					at.alarmId = fragment.meetingTopic.alarmId;
					// The time is taken from the shared calendar, as built from the wheel changes.
					at.startTime = calendar.getTime();
					fragment.userManager.meetingService.scheduleAlarm(at);
				} else {
					// With the toggle off, the meeting's stored alarm id is set to 0 first, and
					// then the alarm with the old id is cancelled.
					DaoManager.getMeetingDao().updateRemindAlarmId(fragment.meetingTopic.meetingId, 0);
					DaoManager.getAlarmDao().cancelAlarm(fragment.meetingTopic.alarmId);
				}
				dismiss();
				break;
			case R.id.cancel_btn:
				dismiss();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.meeting_detail_msg_alarm_pw, null);
		longTimeWheel = (WheelView) content.findViewById(R.id.long_time);
		monthWheel = (WheelView) content.findViewById(R.id.month);
		dayWheel = (WheelView) content.findViewById(R.id.day);
		hourWheel = (WheelView) content.findViewById(R.id.hour);
		minsWheel = (WheelView) content.findViewById(R.id.mins);
		// Both buttons go to onClick, which tells them apart by view id.
		content.findViewById(R.id.save_btn).setOnClickListener(this);
		content.findViewById(R.id.cancel_btn).setOnClickListener(this);
		alarmToggle = (ToggleButton) content.findViewById(R.id.toggle_btn);
		return content;
	}
}
