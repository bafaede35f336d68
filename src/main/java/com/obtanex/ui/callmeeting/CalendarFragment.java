/*
 * Shows a month calendar and marks the days that have meetings. A month already synced is read
 * from the local meeting store; otherwise a LoadMonthTask syncs it first and then calls loadMonth
 * again. loadMonth runs on creation, on each month change from the widget, and on each meeting
 * content change seen by CalendarObserver. The static loadingMonth flag, raised and lowered by
 * LoadMonthTask, stops a second sync from starting while one runs.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StatsFragment;
import com.obtanex.ui.callmeeting.widget.CalendarWidget;
import com.obtanex.ui.callmeeting.widget.OnDateChangeListener;
import com.obtanex.ui.callmeeting.widget.OnMonthChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends StatsFragment implements View.OnClickListener, OnDateChangeListener,
		OnMonthChangeListener {
	CalendarWidget calendar;
	/**
	 * Days of the month (boxed Integers) that have at least one meeting, with no duplicates;
	 * cleared at the start of each loadMonth.
	 */
	ArrayList markedDays = new ArrayList();
	/**
	 * Scratch calendar reused by loadMonth. It is set to the start of the month, then moved to the
	 * month's last second to get the query range, so after a local load it no longer holds the
	 * month start.
	 */
	Calendar currentMonth = Calendar.getInstance();
	UserManager userManager;
	public static boolean loadingMonth = false;
	private ContentObserver observer = new CalendarObserver(this, new Handler());

	private void registerObserver() {
		getActivity().getContentResolver().registerContentObserver(lingxiprovider.meetingUri, true, observer);
	}

	private void unregisterObserver() {
		getActivity().getContentResolver().unregisterContentObserver(observer);
	}

	public synchronized void loadMonth(int year, int month) {
		markedDays.clear();
		currentMonth.set(Calendar.YEAR, year);
		currentMonth.set(Calendar.MONTH, month);
		currentMonth.set(Calendar.DAY_OF_MONTH, 1);
		currentMonth.set(Calendar.HOUR_OF_DAY, 0);
		currentMonth.set(Calendar.MINUTE, 0);
		currentMonth.set(Calendar.SECOND, 0);
		// A nonzero value under "md_<year>-<month>" means the month is already stored. month is
		// the zero-based Calendar value, so March 2024 gives the key "md_2024-2".
		if (com.obtanex.dal.dao.DaoManager.getMeetingDao().getIntByKey("md_" + year + "-" + month) == 0) {
			// While a sync is running nothing happens here; that task reloads its own month itself
			// when it succeeds.
			if (!loadingMonth) {
				new LoadMonthTask(this, currentMonth.getTime()).execute();
			}
		}
		else {
			long timeStart = currentMonth.getTimeInMillis();
			// One month forward and one second back gives the month's last second, e.g. 1 March
			// 00:00:00 becomes 31 March 23:59:59.
			currentMonth.add(Calendar.MONTH, 1);
			currentMonth.add(Calendar.SECOND, -1);
			long timeEnd = currentMonth.getTimeInMillis();
			List meetings = userManager.meetingService.listMeetingsInRange(0, timeStart, timeEnd);
			if (meetings != null) {
				Calendar cal = Calendar.getInstance();
				for (Meeting meeting : (List<Meeting>) meetings) {
					cal.setTime(meeting.startTime);
					int day = cal.get(Calendar.DAY_OF_MONTH);
					// contains compares the autoboxed day by value, so a day with several meetings
					// is added once.
					if (!markedDays.contains(day)) {
						markedDays.add(day);
					}
				}
			}
			calendar.setRecordDays(null, markedDays, null);
			calendar.refreshRecordMarks();
		}
	}

	@Override
	public void onMonthChanged(CalendarWidget calendar, int year, int month) {
		loadMonth(year, month);
	}

	@Override
	public void onDateChanged(CalendarWidget calendar, int year, int month, int day) {
		Intent intent = new Intent(getActivity(), CalendarMeetingActivity.class);
		// Keeps the current time of day and replaces only year, month and day, so the extra is the
		// chosen date at the present clock time.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		intent.putExtra("time", c.getTimeInMillis());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userManager = ((LingxiApplication) getActivity().getApplication()).getUserManager();
		calendar = (CalendarWidget) getView().findViewById(R.id.calendar);
		calendar.setOnMonthChangeListener(this);
		calendar.setOnDateChangeListener(this);
		getView().findViewById(R.id.center_btn).setOnClickListener(this);
		getView().findViewById(R.id.back).setOnClickListener(this);
		currentMonth.setTime(new Date());
		loadMonth(currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.meeting_calendar_fragment, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		registerObserver();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		unregisterObserver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).getSlidingMenu().showMenu();
				}
				break;
			case R.id.center_btn:
				startActivity(new Intent(getActivity(), MeetingCreatePlaceActivity.class));
				break;
		}
	}

	/**
	 * Called by LoadMonthTask after a failed sync; Yes retries the same month through
	 * RetryMonthListener, and No only dismisses the dialog.
	 */
	public void showLoadError(Date time) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("获取当月数据失败，是否重新加载？");
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.yes, new RetryMonthListener(this, time));
		builder.setNegativeButton(R.string.no, new CancelDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).showCurrentMenu();
		}
	}
}
