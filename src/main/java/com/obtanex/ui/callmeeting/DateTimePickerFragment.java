/*
 * Dialog that edits a meeting's title and start time using four wheels for month, day, hour and
 * minute. onCreateView finds the wheels and fills in the title. onActivityCreated then seeds a
 * shared Calendar and positions the wheels, and each finished scroll writes that wheel's value
 * back into the Calendar. Saving runs an update task with the title and the Calendar's time, and
 * its callback dismisses the dialog.
 */
package com.obtanex.ui.callmeeting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.common.widget.wheelview.NumericWheelAdapter;
import com.obtanex.common.widget.wheelview.OnWheelChangedListener;
import com.obtanex.common.widget.wheelview.WheelView;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class DateTimePickerFragment extends android.support.v4.app.DialogFragment implements
		View.OnClickListener, OnWheelChangedListener {
	int savedMin;
	int savedHour;
	int savedDay;
	int savedMonth;
	/**
	 * Holds the picked time: the wheels write into it and save reads it. The wheels only set
	 * month, day, hour and minute, so the year, seconds and milliseconds stay as initWheels left
	 * them.
	 */
	Calendar calendar = Calendar.getInstance();
	WheelView monthWheel, dayWheel, hourWheel, minWheel;
	final MeetingDetailMsgFragment owner;
	NumericWheelAdapter dayAdapter;
	String[] minuteOptions = { "5", "10", "15", "20", "30" };
	EditText titleEdit;

	public DateTimePickerFragment(MeetingDetailMsgFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	/**
	 * 获取制定月份的最大天数
	 */
	private int maxDayOf(Calendar calendar) {
		// Works on a copy so the caller's calendar is untouched: day 1, plus one month, minus one
		// day lands on the last day. For a 30-day month, the first of the next month minus one day
		// is day 30, so the result is 30.
		Calendar temp = Calendar.getInstance();
		temp.setTimeInMillis(calendar.getTimeInMillis());
		temp.set(Calendar.DAY_OF_MONTH, 1);
		temp.add(Calendar.MONTH, 1);
		temp.add(Calendar.DATE, -1);

		return temp.get(Calendar.DAY_OF_MONTH);
	}

	private void initWheels() {
		// Year, month, day, hour and minute are taken from an existing start time.
		calendar.setTimeInMillis(new Date().getTime());
		// Only year through minute are copied over, so seconds and milliseconds remain those of
		// the current time.
		if (owner.meetingTopic.startTime != null) {
			Calendar temp = Calendar.getInstance();
			temp.setTimeInMillis(owner.meetingTopic.startTime.getTime());

			calendar.set(Calendar.YEAR, temp.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, temp.get(Calendar.MONTH));
			calendar.set(Calendar.DATE, temp.get(Calendar.DATE));
			calendar.set(Calendar.HOUR_OF_DAY, temp.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, temp.get(Calendar.MINUTE));
		} else {
			// With no start time, the default is one minute from now.
			calendar.add(Calendar.MINUTE, 1);
		}

		// month
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		// Month items 0 to 11 display 01 to 12, so an item index equals the Calendar.MONTH value
		// directly.
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(this);

		// day
		dayAdapter = new NumericWheelAdapter(1, 31, "%02d");
		// The day adapter is kept in a field because its upper bound follows the selected month;
		// it starts at 31 and updateWheels narrows it.
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.addScrollingListener(this);

		// hour
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setLabel("时");
		hourWheel.setCyclic(true);
		hourWheel.addScrollingListener(this);

		// mins
		minWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minWheel.setLabel("分");
		minWheel.setCyclic(true);
		minWheel.addScrollingListener(this);

		updateWheels();
	}

	private void updateWheels() {
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);

		savedMonth = month;
		savedDay = day;
		savedHour = hour;
		savedMin = min;

		// The day range is narrowed before positioning. The day item is the day minus one because
		// that adapter starts at 1, while hour and minute items equal their values because those
		// adapters start at 0.
		dayAdapter.setMaxValue(maxDayOf(calendar));
		dayWheel.setAdapter(dayAdapter);

		monthWheel.setCurrentItem(month);
		dayWheel.setCurrentItem(day - 1);
		hourWheel.setCurrentItem(hour);
		minWheel.setCurrentItem(min);
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		switch (wheel.getId()) {
		case R.id.month:
			calendar.set(Calendar.MONTH, wheel.getCurrentItem());
			// On a lenient Calendar, setting a month whose length is shorter than the current day
			// rolls into the following month, for example day 31 with a 30-day month picked. When
			// that happens, the day is reset to 1, the month is set again and the day wheel goes
			// back to its first item.
			if (calendar.get(Calendar.MONTH) != wheel.getCurrentItem()) {
				calendar.set(Calendar.DATE, 1);
				calendar.set(Calendar.MONTH, wheel.getCurrentItem());
				dayWheel.setCurrentItem(0);
			}

			dayAdapter.setMaxValue(maxDayOf(calendar));
			dayWheel.setAdapter(dayAdapter);
			dayWheel.postInvalidate();
			break;
		case R.id.day:
			calendar.set(Calendar.DATE, wheel.getCurrentItem() + 1);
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
		// initWheels uses the wheel views that onCreateView has already found by this point.
		initWheels();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save_btn:
			// An empty title blocks saving: a toast is shown, focus returns to the title field and
			// no task starts.
			if (CommonUtils.isEmpty(this.titleEdit.getText().toString())) {
				Toast.makeText(getActivity(), R.string.qm_invite_title_empty,
						Toast.LENGTH_SHORT).show();
				titleEdit.requestFocus();
				return;
			}
			calendar.get(Calendar.MONTH);
			calendar.get(Calendar.DATE);
			calendar.get(Calendar.HOUR_OF_DAY);
			calendar.get(Calendar.MINUTE);

			// The update runs with the edited title and the calendar's current time;
			// DateTimeSaveCallback dismisses the dialog when a result arrives.
			UpdateMeetingTask task = new UpdateMeetingTask(
					this.owner.activity, owner.userManager,
					this.owner.meetingTopic, this.titleEdit.getText()
							.toString(), calendar.getTime(),
					new DateTimeSaveCallback(this));

			task.execute();
			break;
		case R.id.cancel_btn:
			dismiss();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.meeting_detail_msg_edit_meeting_pw, null);
		monthWheel = (WheelView) root.findViewById(R.id.month);
		dayWheel = (WheelView) root.findViewById(R.id.day);
		hourWheel = (WheelView) root.findViewById(R.id.hour);
		minWheel = (WheelView) root.findViewById(R.id.mins);

		root.findViewById(R.id.save_btn).setOnClickListener(this);
		root.findViewById(R.id.cancel_btn).setOnClickListener(this);
		
		this.titleEdit = (EditText)root.findViewById(R.id.meeting_title);
		this.titleEdit.setText(owner.meetingTopic.title);
		// Puts the cursor at the end of the title; the title must be non-null here because its
		// length is read.
		this.titleEdit.setSelection(owner.meetingTopic.title.length());
		return root;
	}
}
