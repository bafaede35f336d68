/*
 * Lets the user edit a meeting's title, start time and expected duration. Four numeric wheels
 * (month, day, hour, minute) write into the shared calendar field each time a wheel stops
 * scrolling. Two list wheels pick the duration in fixed steps. SaveMeetingClickListener reads the
 * calendar, the list wheels and the title field when the save button is tapped. initWheels fills
 * the wheels and then aligns them with the calendar through setWheelsToCalendar, so it runs after
 * the views are looked up.
 */
package com.obtanex.ui.callmeeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class MeetingTimeSettingFragment extends Fragment implements OnWheelChangedListener {

	UserManager userManager;
	EditText titleEdit;
	WheelView monthWheel, dayWheel, hourWheel, minuteWheel;
	WheelView hourListWheel, minuteListWheel;

	
	/**
	 * Selected start time; the wheels write into it and the save listener reads it.
	 */
	Calendar calendar = Calendar.getInstance();
	NumericWheelAdapter dayAdapter;
	
	Date selectedDate;
	int savedMonth, savedDay, savedHour, savedMinute;
	
	/**
	 * Copies c, moves to the first of the month, adds a month and steps back one day, so the
	 * resulting day number is the month's length. For February 2024 this is March 1 minus one day,
	 * giving 29. The caller's calendar is not changed.
	 */
	private int getDaysInMonth(Calendar c){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(c.getTimeInMillis());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DATE, -1);
	    return cal.get(Calendar.DATE);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Meeting meeting = (Meeting) getArguments().getSerializable("meeting");
		
		monthWheel = (WheelView) getView().findViewById(R.id.month);
		dayWheel = (WheelView) getView().findViewById(R.id.day);
		hourWheel = (WheelView) getView().findViewById(R.id.hour);
		minuteWheel = (WheelView) getView().findViewById(R.id.mins);
		hourListWheel =(WheelView) getView().findViewById(R.id.hourss);
		minuteListWheel =(WheelView) getView().findViewById(R.id.minss);
		
		getView().findViewById(R.id.save_btn).setOnClickListener(new SaveMeetingClickListener(this, meeting));
		
		titleEdit =(EditText) getView().findViewById(R.id.meeting_title);
		titleEdit.setText(meeting.title);
		titleEdit.setSelection(meeting.title.length());
		initWheels(meeting);
	}
	/**
	 * Duration choices: list wheel index i maps to hourValues[i] hours and minuteValues[i]
	 * minutes.
	 */
	String []minuteValues={"00","15","30","45"};
	String []hourValues={"00","01","02","03","04","05","06","07","08","09","10","11","12"};
	private void initWheels(Meeting meeting) {
		// Starts from now; the year, month, day, hour and minute are copied from an existing
		// start time.
		calendar.setTimeInMillis(new Date().getTime());
		if(meeting.startTime != null){
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(meeting.startTime.getTime());
			calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
			calendar.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
		}else{
			// A new meeting defaults to one minute from now.
			calendar.add(Calendar.MINUTE, 1);
		}
		// Month items run from 0 to 11 and match the zero-based Calendar.MONTH, while showing 1 to
		// 12.
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(this);
		
		// Day index is the day minus one; the maximum of 31 is trimmed to the real month length in
		// setWheelsToCalendar.
		dayAdapter = new NumericWheelAdapter(1, 31,  "%02d");
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.addScrollingListener(this);
		
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setLabel("时");
		hourWheel.setCyclic(true);
		hourWheel.addScrollingListener(this);
		
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCyclic(true);
		minuteWheel.addScrollingListener(this);

		// set wheel for the List
		hourListWheel.setAdapter(new ArrayWheelAdapter(hourValues));
		hourListWheel.setLabel("时");
		hourListWheel.setCyclic(true);
		hourListWheel.addScrollingListener(this);
		minuteListWheel.setAdapter(new ArrayWheelAdapter(minuteValues));
		minuteListWheel.setLabel("分");
		minuteListWheel.setCyclic(true);
		minuteListWheel.addScrollingListener(this);

		// Turns the stored duration into list wheel positions. Whole hours are capped at index 12,
		// and the leftover minutes map through (m+10)/15 capped at 3, so 0–4 give 00, 5–19 give
		// 15, 20–34 give 30, and 35 or more give 45.
		if (meeting.endTime != null) {
			long dur = meeting.endTime.getTime() - meeting.startTime.getTime();
			String hourst = "" + dur / (1000 * 3600);
			String minst = "" + ((dur % (1000 * 3600)) / (1000 * 60));
			int hourst_int = Integer.parseInt(hourst);
			int minst_int = Integer.parseInt(minst);
			int hourst_index;
			int minst_index;
			if (hourst_int <= 12) {
				hourst_index = hourst_int;
			} else
				hourst_index = 12;
			hourListWheel.setCurrentItem(hourst_index);
			minst_index = (minst_int + 10) / 15;
			if (minst_index > 3)
				minst_index = 3;
			minuteListWheel.setCurrentItem(minst_index);
		}

		setWheelsToCalendar();
	}
	//按当前选中的日历时间设定wheel
	private void setWheelsToCalendar() {
		// Reads the calendar back into the wheels; the day maximum is set before the day is
		// selected, so a late day such as the 31st falls inside the range.
		int selectedMonth = calendar.get(Calendar.MONTH);
		int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
		int selectedMinute = calendar.get(Calendar.MINUTE);
		
		savedMonth = selectedMonth;
		savedDay = selectedDay;
		savedHour = selectedHour;
		savedMinute = selectedMinute;
		
		dayAdapter.setMaxValue(getDaysInMonth(calendar));
		// Setting the adapter again makes the wheel pick up the changed maximum.
		dayWheel.setAdapter(dayAdapter);
		
		monthWheel.setCurrentItem(selectedMonth);
		dayWheel.setCurrentItem(selectedDay - 1);
		hourWheel.setCurrentItem(selectedHour);
		minuteWheel.setCurrentItem(selectedMinute);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		switch (wheel.getId()) {
		case R.id.month:
			// Calendar is lenient, so a day past the new month's end rolls forward. January 31 set
			// to February 2023 becomes March 3, the month check fails, and the date is reset to
			// February 1 with the day wheel back on its first item.
			calendar.set(Calendar.MONTH, wheel.getCurrentItem());
			if(calendar.get(Calendar.MONTH) != wheel.getCurrentItem()){
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.MONTH, wheel.getCurrentItem());
				dayWheel.setCurrentItem(0);
			}
			dayAdapter.setMaxValue(getDaysInMonth(calendar));
			dayWheel.setAdapter(dayAdapter);
			dayWheel.postInvalidate();
			break;
		case R.id.day:
			// Wheel index 0 is day 1.
			calendar.set(Calendar.DAY_OF_MONTH, wheel.getCurrentItem() + 1);
			break;
		case R.id.hour:
			calendar.set(Calendar.HOUR_OF_DAY, wheel.getCurrentItem());
			break;
		case R.id.mins:
			calendar.set(Calendar.MINUTE, wheel.getCurrentItem());
			break;
		default:
			break;
		}
		
	}

	public static MeetingTimeSettingFragment newInstance(Meeting meeting) {
		MeetingTimeSettingFragment f = new MeetingTimeSettingFragment();
		Bundle args = new Bundle();
		args.putSerializable("meeting", meeting);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userManager = ((LingxiApplication) activity.getApplication())
				.getUserManager();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.meeting_detail_setting_fragment, null);
	}
}
