/*
 * Picks a meeting date and time and returns them to the caller as a Calendar extra named date,
 * with RESULT_OK. The date comes from CalendarWidget. The hour and minute are stepped by four
 * buttons that wrap around, and each new value is written back to its text view with zero padding.
 * Submit is refused with a toast when the combined time is already past. The radio group's check
 * changes go to DateRadioCheckListener.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.common.widget.CalendarWidget;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;

import java.util.Calendar;
import java.util.Date;

public class MeetingCreateCalendar extends BaseActivity implements
		View.OnClickListener {

	CalendarWidget calendarWidget;

	RadioButton todayRadio;

	RadioButton tomorrowRadio;

	RadioButton nextWeekRadio;

	private TextView hourText;

	private TextView minuteText;

	/**
	 * Kept in step with hourText; every step parses the text again before changing this value.
	 */
	int selectedHour;

	/**
	 * Kept in step with minuteText in the same way, in the range 0 to 59.
	 */
	int selectedMinute;

	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit_btn:
			Calendar date = calendarWidget.getSelectedDate();
			// Hour and minute overwrite the widget's time of day; the other fields stay as the
			// widget returned them.
			date.set(Calendar.HOUR_OF_DAY, selectedHour);
			date.set(Calendar.MINUTE, selectedMinute);
			// Compared with the current instant; a time even a moment in the past shows
			// qm_set_time_error and leaves the screen open.
			if (date.getTimeInMillis() < new Date().getTime()) {
				Toast.makeText(this, R.string.qm_set_time_error,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("date", date);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.hour_up:
			selectedHour = Integer.parseInt(hourText.getText().toString());
			// The value wraps so that 23 goes up to 0; below 10 it is shown padded, e.g. 8 becomes
			// "08".
			if (selectedHour == 23) {
				selectedHour = 0;
			} else
				selectedHour++;
			if (selectedHour < 10) {
				hourText.setText("0" + selectedHour);
			} else
				hourText.setText("" + selectedHour);
			break;
		case R.id.hour_down:
			selectedHour = Integer.parseInt(hourText.getText().toString());
			// The value wraps so that 0 goes down to 23.
			if (selectedHour == 0) {
				selectedHour = 23;
			} else
				selectedHour--;
			if (selectedHour < 10) {
				hourText.setText("0" + selectedHour);
			} else
				hourText.setText("" + selectedHour);
			break;
		case R.id.minute_up:
			selectedMinute = Integer.parseInt(minuteText.getText().toString());
			// The value wraps so that 59 goes up to 0; 0 goes down to 59 in minute_down.
			if (selectedMinute == 59) {
				selectedMinute = 0;
			} else
				selectedMinute++;
			if (selectedMinute < 10) {
				minuteText.setText("0" + selectedMinute);
			} else
				minuteText.setText("" + selectedMinute);
			break;
		case R.id.minute_down:
			selectedMinute = Integer.parseInt(minuteText.getText().toString());
			if (selectedMinute == 0) {
				selectedMinute = 59;
			} else
				selectedMinute--;
			if (selectedMinute < 10) {
				minuteText.setText("0" + selectedMinute);
			} else
				minuteText.setText("" + selectedMinute);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_create_calendar);
		calendarWidget = (CalendarWidget) this.findViewById(R.id.calendar);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		todayRadio = (RadioButton) findViewById(R.id.radio_today);
		tomorrowRadio = (RadioButton) findViewById(R.id.radio_tomorrow);
		nextWeekRadio = (RadioButton) findViewById(R.id.radio_next_week);
		hourText = (TextView) findViewById(R.id.hour_text);
		minuteText = (TextView) findViewById(R.id.minute_text);
		findViewById(R.id.hour_up).setOnClickListener(this);
		findViewById(R.id.hour_down).setOnClickListener(this);
		findViewById(R.id.minute_up).setOnClickListener(this);
		findViewById(R.id.minute_down).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis(new Date().getTime());
		// The steppers start at the current hour and minute, e.g. 9:05 shows "09" and "05".
		selectedHour = current.get(Calendar.HOUR_OF_DAY);
		selectedMinute = current.get(Calendar.MINUTE);
		if (selectedHour < 10) {
			hourText.setText("0" + selectedHour);
		} else
			hourText.setText("" + selectedHour);
		if (selectedMinute < 10) {
			minuteText.setText("0" + selectedMinute);
		} else
			minuteText.setText("" + selectedMinute);
		radioGroup.setOnCheckedChangeListener(new DateRadioCheckListener(this));

	}

}
