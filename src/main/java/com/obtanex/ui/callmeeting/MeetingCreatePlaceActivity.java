/*
 * Builds a meeting with a title, a start time and a length, and sends it with InviteTask. Four
 * cyclic wheels set the month, day, hour and minute of the shared meetingTime through
 * onChangeFinished. Two more wheels choose the length from fixed hour and quarter-hour lists. The
 * start time comes from the intent when it is flagged and still in the future; otherwise it is now
 * plus five minutes. The screen closes when it receives an OK result on request code 1.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.wheelview.ArrayWheelAdapter;
import com.obtanex.common.widget.wheelview.NumericWheelAdapter;
import com.obtanex.common.widget.wheelview.OnWheelChangedListener;
import com.obtanex.common.widget.wheelview.WheelView;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MeetingCreatePlaceActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnWheelChangedListener {

	private EditText titleEdit;

	WheelView monthWheel;

	WheelView dayWheel;

	WheelView hourWheel;

	WheelView minuteWheel;

	WheelView durationHourWheel;

	WheelView durationMinuteWheel;

	NumericWheelAdapter dayAdapter;

	/**
	 * Assigned once and read nowhere else in this class.
	 */
	boolean initialized = false;

	Bitmap avatarBitmap = null;

	int currentMonth;

	int currentDay;

	int currentHour;

	int currentMinute;

	/**
	 * Set from the meeting_stime_use extra; the intent's start time is used only when it is true.
	 */
	boolean useStartTime = false;

	/**
	 * The single source of the chosen start; the wheels write to it and updateWheels reads it back
	 * into them.
	 */
	Calendar meetingTime = Calendar.getInstance();

	/**
	 * Choices for the length's minute part; durationMinuteWheel's item index selects from this
	 * array.
	 */
	String[] minuteOptions = { "00", "15", "30", "45" };

	/**
	 * Choices for the length's hour part, 0 to 12 hours.
	 */
	String[] hourOptions = { "00", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	UserManager userSession;
	
	String meetingTitle;
	
	/**
	 * Start time formatted as yyyy-MM-dd HH:mm:ss; set only on submit and saved in
	 * onSaveInstanceState.
	 */
	String startText;
	
	String endText;
	
	Date startDate;
	
	Date endDate;

	private ImageView submitButton;

	/**
	 * Works on a copy of meetingTime: day 1, plus one month, minus one day gives the last day,
	 * e.g. 29 for a leap-year February.
	 */
	private int getDaysInMonth(Calendar wheelTime) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(meetingTime.getTimeInMillis());
		c1.set(Calendar.DATE, 1);
		c1.add(Calendar.MONTH, 1);
		c1.add(Calendar.DATE, -1);
		return c1.get(Calendar.DATE);
	}

	@Override
	public void onChangeStarted(WheelView wheel) {

	}

	@Override
	public void onChangeFinished(WheelView wheel) {
		switch (wheel.getId()) {
		case R.id.month:
			// Wheel item 0 to 11 matches Calendar.MONTH. If the current day does not exist in the
			// new month (January 31 to February), the lenient Calendar rolls into the next month.
			// The day is then reset to 1 and the month set again.
			// A month earlier than the present month falls in the next year.
			Calendar today = Calendar.getInstance();
			meetingTime.set(Calendar.YEAR, today.get(Calendar.YEAR)
					+ (wheel.getCurrentItem() < today.get(Calendar.MONTH) ? 1 : 0));
			meetingTime.set(Calendar.MONTH, wheel.getCurrentItem());
			if (meetingTime.get(Calendar.MONTH) != wheel.getCurrentItem()) {
				meetingTime.set(Calendar.DAY_OF_MONTH, 1);
				meetingTime.set(Calendar.MONTH, wheel.getCurrentItem());
				dayWheel.setCurrentItem(0);
			}
			dayAdapter.setMaxValue(getDaysInMonth(meetingTime));
			dayWheel.setAdapter(dayAdapter);
			dayWheel.postInvalidate();
			break;
		case R.id.day:
			// Wheel item 0 is day 1, since dayAdapter starts at 1.
			meetingTime.set(Calendar.DAY_OF_MONTH, wheel.getCurrentItem() + 1);
			break;
		case R.id.hour:
			// Hour and minute adapters start at 0, so the item index is the value itself.
			meetingTime.set(Calendar.HOUR_OF_DAY, wheel.getCurrentItem());
			break;
		case R.id.mins:
			meetingTime.set(Calendar.MINUTE, wheel.getCurrentItem());
			break;
		}
	}

	/**
	 * Pushes meetingTime into the wheels and the current* fields; the day adapter is bounded first
	 * so that day - 1 is a valid item.
	 */
	private void updateWheels() {
		int month = meetingTime.get(Calendar.MONTH);
		int day = meetingTime.get(Calendar.DAY_OF_MONTH);
		int hour = meetingTime.get(Calendar.HOUR_OF_DAY);
		int minute = meetingTime.get(Calendar.MINUTE);
		currentMonth = month;
		currentDay = day;
		currentHour = hour;
		currentMinute = minute;
		dayAdapter.setMaxValue(getDaysInMonth(meetingTime));
		dayWheel.setAdapter(dayAdapter);
		monthWheel.setCurrentItem(month);
		dayWheel.setCurrentItem(day - 1);
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);
		// The length starts at hourOptions[0] and minuteOptions[1], which is 0 hours 15 minutes.
		durationHourWheel.setCurrentItem(0);
		durationMinuteWheel.setCurrentItem(1);
	}

	private void initData(Bundle savedInstanceState) {
		long currentTime = System.currentTimeMillis();
		useStartTime = getIntent().getBooleanExtra(
				"meeting_stime_use", false);
		Long startTimeExtra = getIntent().getLongExtra(
				"meeting_stime_key", 0L);
		// The extra must be flagged, nonzero and later than now; otherwise the start is now plus
		// five minutes.
		if (useStartTime && startTimeExtra.longValue() != 0L
				&& startTimeExtra > new Date().getTime()) {
			Calendar temp = Calendar.getInstance();
			temp.setTimeInMillis(currentTime);
			meetingTime.setTimeInMillis(startTimeExtra);
			// A start whose hour is 0 takes the current hour and minute plus five; e.g. a day
			// passed at 00:00 with the clock at 14:58 becomes 15:03 that day.
			if (meetingTime.get(Calendar.HOUR_OF_DAY) == 0) {
				meetingTime.set(Calendar.HOUR_OF_DAY, temp.get(Calendar.HOUR_OF_DAY));
				meetingTime.set(Calendar.MINUTE, temp.get(Calendar.MINUTE));
				meetingTime.add(Calendar.MINUTE, 5);
			}

		} else {
			meetingTime.setTimeInMillis(currentTime);
			meetingTime.add(Calendar.MINUTE, 5);
		}
		// On restore, month, day, hour and minute come from the saved startText; the year comes
		// from the start chosen above.
		if (savedInstanceState != null) {
			Calendar temp = Calendar.getInstance();
			String sTime = savedInstanceState
					.getString("meeting_stime_key");
			String sTitle = savedInstanceState
					.getString("meeting_title_key");
			temp.setTimeInMillis(CommonUtils.parseDate(sTime).getTime());
			meetingTime.set(Calendar.MONTH, temp.get(Calendar.MONTH));
			meetingTime.set(Calendar.DAY_OF_MONTH, temp.get(Calendar.DAY_OF_MONTH));
			meetingTime.set(Calendar.HOUR_OF_DAY, temp.get(Calendar.HOUR_OF_DAY));
			meetingTime.set(Calendar.MINUTE, temp.get(Calendar.MINUTE));
			titleEdit.setText(sTitle);
		}
		// Items 0 to 11 are shown as 01 to 12, so the item index equals Calendar.MONTH.
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addScrollingListener(this);
		// Starts with 31 days; updateWheels and the month handler lower the bound to the real
		// month length.
		dayAdapter = new NumericWheelAdapter(1, 31, "%02d");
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
		durationHourWheel.setAdapter(new ArrayWheelAdapter(hourOptions));
		durationHourWheel.setLabel("时");
		durationHourWheel.setCyclic(true);
		durationHourWheel.addScrollingListener(this);
		durationMinuteWheel.setAdapter(new ArrayWheelAdapter(minuteOptions));
		durationMinuteWheel.setLabel("分");
		durationMinuteWheel.setCyclic(true);
		durationMinuteWheel.addScrollingListener(this);
		// Runs after the adapters are set, because it moves each wheel to its item.
		updateWheels();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result on request code 1 is passed on to the caller, and this screen closes.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
		case R.id.back:
			finish();
			break;
		case R.id.call_round_bottom_btn:
			String strTitle = titleEdit.getText().toString();
			// Three checks each show a toast and stop the submit: an empty title (which also takes
			// focus), a start in the past, and a length of zero.
			if (CommonUtils.isEmpty(strTitle)) {
				Toast.makeText(this, R.string.qm_invite_title_empty,
						Toast.LENGTH_SHORT).show();
				titleEdit.requestFocus();
				break;
			}
			Calendar now = Calendar.getInstance();
			if (meetingTime.before(now)) {
				Toast.makeText(this, "会议时间不能小于当前时间", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Item indexes pick the strings from the two arrays, e.g. "01" and "30" give 1*60+30 =
			// 90 minutes below.
			String hour = hourOptions[durationHourWheel.getCurrentItem()];
			String minute = minuteOptions[durationMinuteWheel.getCurrentItem()];
			if (hour.equals("00") && minute.equals("00")) {
				Toast.makeText(this, "预计开会时长不能为0", Toast.LENGTH_SHORT).show();
				break;
			}
			// meeting duration in minutes
			String mins = Integer.toString(Integer.parseInt(hour) * 60
					+ Integer.parseInt(minute));
			meetingTitle = titleEdit.getText().toString();
			startDate = meetingTime.getTime();
			new CommonUtils();
			// The end is the start plus the length; e.g. 10:00 plus "90" gives 11:30.
			endDate = CommonUtils.addMinutes(startDate,
					mins);
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			startText = sdf.format(startDate);
			endText = sdf.format(endDate);
			ArrayList<MeetingUser> invites = new ArrayList<MeetingUser>();
			invites.add(new MeetingUser(userSession.getUserId(), userSession.getSetting("username"), userSession.getSetting("avatarurl"), userSession.getSetting("phone")));
			ArrayList<MeetingUser> actors = (ArrayList<MeetingUser>) getIntent().getSerializableExtra("meetactors");
			// Members passed in under meetactors are skipped when their phone is null or equals
			// the creator's phone setting, so the creator is not listed twice.
			for (int i = 0; actors != null && i < actors.size(); i++)
				if (actors.get(i).phone != null && !actors.get(i).phone.equals(userSession.getSetting("phone"))) invites.add(actors.get(i));
			// The creator first, then the members passed in. Notice is always sent and forceRefresh is always
			// false.
			new InviteTask(this, userSession).setUsers(invites).setForceRefresh(false).setMeetingName(meetingTitle)
			.setSendNotice(true).setStartTime(startDate).setEndTime(endDate)
			.setCallback(new PlaceCreateCallback(this)).execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_create_place);
		userSession = ((LingxiApplication) getApplication()).getUserManager();
		monthWheel = (WheelView) findViewById(R.id.month);
		dayWheel = (WheelView) findViewById(R.id.day);
		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.mins);
		durationHourWheel = (WheelView) findViewById(R.id.hourss);
		durationMinuteWheel = (WheelView) findViewById(R.id.minss);
		titleEdit = (EditText) findViewById(R.id.meeting_title);
		findViewById(R.id.title_layout).setOnClickListener(this);
		submitButton = (ImageView) findViewById(R.id.call_round_bottom_btn);
		submitButton.setOnClickListener(this);
		initData(savedInstanceState);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the formatted start and the title; initData parses the start back with
		// CommonUtils.parseDate on restore.
		outState.putString("meeting_stime_key", startText);
		outState.putString("meeting_title_key", meetingTitle);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
