/*
 * Shows one Monday-first week as seven radio buttons and lists the meetings of a chosen day in
 * half-hour rows. The week comes from the "time" extra. initWeek builds the buttons and tags each
 * with its day's timestamp. updateDayState styles each button by whether that day has meetings and
 * whether it is today or later. loadMeetings rebuilds entries as 48 slots, attaches each meeting
 * to the slot of its rounded-down start time, and scrolls to the first meeting. The center button
 * opens the create screen for the checked day.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.callmeeting.widget.CalendarWidget;
import com.obtanex.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarMeetingActivity extends BaseActivity implements android.view.View.OnClickListener{
	ListView listView;
	RadioGroup radioGroup;
	
	CalendarDayButton dayTab;
	UserManager userManager = null;
	
	/**
	 * Shared scratch calendar: initWeek, hasMeetingOn, updateDayState and loadMeetings all
	 * overwrite it, so its value is only good until the next of these calls.
	 */
	Calendar workCalendar = Calendar.getInstance();
	
	int[] colors = new int[]{Color.parseColor("#e394b3"),Color.parseColor("#77d8a9"),Color.parseColor("#ebb54c")};
		
	MeetingListAdapter adapter = null;
	List entries = new ArrayList();
	
	Calendar todayCalendar = Calendar.getInstance();
	
	View.OnClickListener clickListener = new ConfirmClickListener(this);
	
	SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
	
	/**
	 * Starts at -1 so the first nextColor call returns colors[0]; loadMeetings resets it so each
	 * day's colours restart.
	 */
	int colorIndex = -1;
	
	/**
	 * Cycles through the three colours: calls return colors[0], [1], [2], then [0] again.
	 */
	private int nextColor(){
		colorIndex++;
		if(colorIndex >= 3) colorIndex = 0;
		return colors[colorIndex];
	}
	
	/**
	 * Builds the half-hour slot key for a start time: the hour is zero-padded and the minute is
	 * rounded down to :00 or :30, so 9:45 gives "09:30", which matches the key loadMeetings builds
	 * for slot 19.
	 */
	private String formatTime(Date t){ 
		Calendar c = Calendar.getInstance();
		c.setTime(t);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int mi = c.get(Calendar.MINUTE);
		String s = h < 10 ? "0"+h : h+"";
		if(mi >= 0 && mi < 30){
			s += ":00"; 
		}else if(mi >= 30 && mi < 60){
			s += ":30";
		} 
		return s;
	}
	
	/**
	 * Steps back to Monday using the fixed DAY_OF_WEEK values (Sunday 1, Monday 2): Wednesday (4)
	 * gives 2 days back, and Sunday gives -1, which is turned into 6 days back.
	 */
	private Calendar startOfWeek(Calendar selected){
		Calendar cc = Calendar.getInstance();
		cc.setTime(selected.getTime());
		cc.setFirstDayOfWeek(Calendar.MONDAY);
		int c = cc.get(Calendar.DAY_OF_WEEK)-2;
		if(c < 0) c = 6;
		cc.add(Calendar.DAY_OF_WEEK, -c);
		return cc;
	}
	/**
	 * Returns a copy six days after the given start, so a Monday start gives the Sunday of that
	 * week; the argument is not changed.
	 */
	private Calendar endOfWeek(Calendar selected){
		Calendar cc = Calendar.getInstance();
		cc = (Calendar)selected.clone();
		cc.add(Calendar.DATE, 6);
		return cc;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back: 
			case R.id.back_text:{
				finish();
			}break;
			// initWeek always checks one button and gives every button a fixed id, so the checked
			// id resolves to a button whose tag holds that day's timestamp.
			case R.id.center_btn:{
				RadioButton rd = (RadioButton)findViewById(radioGroup.getCheckedRadioButtonId());
				long t = (Long)rd.getTag();
				this.openCreatePlace(t);
				finish();
			}break;
		}
		
	}
	
	/**
	 * A missing "time" extra defaults to 0, which is the epoch. Buttons are matched to the
	 * requested day by day of month only, and the first button (Monday) is the fallback.
	 */
	private void initWeek(){
		long t = getIntent().getLongExtra("time", 0);
		
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(t);
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		// Seconds are set to 2, just past the 00:00:01 cutoff that updateDayState builds for
		// today, so a button for today never counts as before today.
		date.set(Calendar.SECOND, 2);
		
		Calendar weekStart = startOfWeek(date);
		Calendar weekEnd = endOfWeek(weekStart);
		
		int[] ids = new int[]{R.id.radio_1,R.id.radio_2,R.id.radio_3,R.id.radio_4,R.id.radio_5,R.id.radio_6,R.id.radio_7};
		int selected = 0;
		
		for(int i=0;i<7;i++){
			String wn = CalendarWidget.getWeekDayName(CalendarWidget.convertWeekDay(i, Calendar.MONDAY));
			workCalendar.setTime(weekStart.getTime());
			workCalendar.add(Calendar.DATE, i);
			 
			CalendarDayButton rd = new CalendarDayButton(this);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.FILL_PARENT,
					DensityUtil.dip2px(this, 45));
			params.weight = 1.0f;
			rd.setLayoutParams(params);
			rd.setTextSize(12);
			rd.setText(wn+"\n"+workCalendar.get(Calendar.DAY_OF_MONTH));
			rd.setGravity(Gravity.CENTER);
			rd.setBackgroundResource(R.drawable.qm_radio_tab_calendar_week);
			rd.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The tag is read from workCalendar before updateDayState runs, because that call
			// overwrites workCalendar.
			rd.setTag(workCalendar.getTimeInMillis());
			rd.setId(ids[i]);
			updateDayState(rd);
			// This still compares the button's own day, because updateDayState ends by setting
			// workCalendar back to the tag time.
			if(date.get(Calendar.DAY_OF_MONTH) == workCalendar.get(Calendar.DAY_OF_MONTH)){
				selected = i;
			}
			radioGroup.addView(rd);
		}
		// Checking the button only after all seven are added fires the checked-change listener
		// that onCreate registered earlier.
		CalendarDayButton rd = (CalendarDayButton)radioGroup.getChildAt(selected);
		rd.setChecked(true);
	}
	
	/**
	 * Covers 00:00:01 to 23:59:59 of the given day and asks meetingService for meetings in that
	 * range. A non-positive time, a null result or an empty result gives false.
	 */
	private boolean hasMeetingOn(long timeInMillis){
		boolean r = false;
		if(timeInMillis > 0){
			workCalendar.setTimeInMillis(timeInMillis);
			int d = workCalendar.get(Calendar.DAY_OF_MONTH);
			workCalendar.set(Calendar.HOUR_OF_DAY, 0);
			workCalendar.set(Calendar.MINUTE, 0);
			workCalendar.set(Calendar.SECOND, 1);
			workCalendar.set(Calendar.MILLISECOND, 0);
			long dayStart = workCalendar.getTimeInMillis();
			
			workCalendar.set(Calendar.HOUR_OF_DAY, 23);
			workCalendar.set(Calendar.MINUTE, 59);
			workCalendar.set(Calendar.SECOND, 59);
			long dayEnd = workCalendar.getTimeInMillis();
			
			List l = userManager.meetingService.listMeetingsInRange(0, dayStart, dayEnd);
			if(l != null && l.size() > 0){
				r = true;
			}
		}
		return r;
	}
	/**
	 * Style 0 means no meetings, 1 means meetings on today or a later day, and 2 means meetings on
	 * an earlier day. setToday is only ever switched on here.
	 */
	private void updateDayState(CalendarDayButton rd){
		long timeInMillis = (Long)rd.getTag();
		boolean hasMeeting = hasMeetingOn(timeInMillis);
		workCalendar.setTimeInMillis(timeInMillis);
		long now = (new Date()).getTime();
		Calendar cn = Calendar.getInstance();
		cn.setTimeInMillis(now);
		cn.set(Calendar.HOUR_OF_DAY, 0);
		cn.set(Calendar.MINUTE, 0);
		cn.set(Calendar.SECOND, 1);
		
		// The cutoff is today at 00:00:01, so a tag at 00:00:02 today is not before it and counts
		// as future.
		boolean isFutureDate = (workCalendar.before(cn) ? false : true);
		if(workCalendar.get(Calendar.YEAR) == cn.get(Calendar.YEAR)
				&& workCalendar.get(Calendar.MONTH) == cn.get(Calendar.MONTH)
				&& workCalendar.get(Calendar.DAY_OF_MONTH) == cn.get(Calendar.DAY_OF_MONTH)){
			rd.setToday(true);
		}
		
		if(hasMeeting){
			if(isFutureDate){
				rd.setStyle(1);
			}else{
				rd.setStyle(2);
			}
		}else{
			rd.setStyle(0);
		}
	}
	
	
	/**
	 * l must be sorted by start time, because only its head is examined. When the head meeting
	 * falls in slot ts, it is attached and removed. A further meeting in the same slot recurses
	 * with hide set, so that extra row gets no hour label. Without a match, an empty slot row is
	 * added unless hidden.
	 */
	private void addTimeSlot(String ts, List l, boolean hide){
		if(ts != null){
			MeetingListItem entry = new MeetingListItem(this);
			entry.time = ts;
			// Only full-hour slots show a label, and index is that hour, so "14:00" gives 14.
			if(!hide && ts.endsWith("00")){
				entry.showTime = true;
				entry.index = Integer.parseInt(ts.substring(0, 2));
			}
			
			if(l != null && l.size() > 0 && ts.equals(formatTime(((Meeting)l.get(0)).startTime))){
				entry.meeting = ((Meeting)l.get(0));
				entry.color = nextColor();
				entry.title = timeFormat.format(entry.meeting.startTime) + "-"+timeFormat.format(entry.meeting.endTime)+"  "+entry.meeting.title;
				entries.add(entry);
				
				l.remove(0);
				if(l.size() > 0 && ts.equals(formatTime(((Meeting)l.get(0)).startTime))){
					this.addTimeSlot(ts, l, true); 
				}
			}else{
				if(!hide) entries.add(entry);
			}
		}
		
	}
	/**
	 * The day's meetings come ascending from the DAO, a different source from hasMeetingOn. A
	 * non-positive time leaves the list untouched.
	 */
	final void loadMeetings(long timeInMillis){
		if(timeInMillis > 0){
			entries.clear();
			colorIndex = -1;
			workCalendar.setTimeInMillis(timeInMillis);
			int d = workCalendar.get(Calendar.DAY_OF_MONTH);
			workCalendar.set(Calendar.HOUR_OF_DAY, 0);
			workCalendar.set(Calendar.MINUTE, 0);
			workCalendar.set(Calendar.SECOND, 1);
			workCalendar.set(Calendar.MILLISECOND, 0);
			long dayStart = workCalendar.getTimeInMillis();
			
			workCalendar.set(Calendar.HOUR_OF_DAY, 23);
			workCalendar.set(Calendar.MINUTE, 59);
			workCalendar.set(Calendar.SECOND, 59);
			long dayEnd = workCalendar.getTimeInMillis();
			
			List l = com.obtanex.dal.dao.DaoManager.getMeetingDao().getMeetingsBetweenAsc(0, dayStart, dayEnd);
			
			// one entry per half hour of the day
			for(int i=0;i<48;i++){
				// Slot i gives hour i/2 and minute 00 or 30 by parity: i=0 gives "00:00", i=19
				// gives "09:30", and i=47 gives "23:30".
				String ts = (i/2<10 ? "0"+i/2 : i/2)+":";
				ts = ts + (i%2==0 ?"00" : "30");
				addTimeSlot(ts, l, false);
			}
			adapter.notifyDataSetChanged();
			int above = 0;
			boolean has = false;
			for(int i=0;i<entries.size();i++){
				MeetingListItem mr = (MeetingListItem)entries.get(i);
				if(mr.meeting != null){
					above = i;
					has = true;
					break;
				}
			}
			// With no meetings there are exactly 48 rows, and row 12 is the "06:00" slot.
			if(!has) above = 12;
			this.listView.setSelection(above);
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one openCreatePlace uses; the list reloads the day held in
		// todayCalendar.
		if(requestCode == 1 && resultCode == RESULT_OK){
			loadMeetings(todayCalendar.getTimeInMillis());
		}
	}
	void openCreatePlace(long t){
		Intent intent = new Intent(this, MeetingCreatePlaceActivity.class);
		intent.putExtra("meeting_stime_key", t);
		intent.putExtra("meeting_stime_use", true);
		startActivityForResult(intent, 1);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_calendar_list_activity);
		
		userManager = ((LingxiApplication)getApplication()).getUserManager();
		
		findViewById(R.id.title_layout).setOnClickListener(this);
		
		radioGroup = (RadioGroup)findViewById(R.id.radio_group);
		listView = (ListView)this.findViewById(R.id.list);
		adapter = new MeetingListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MeetingItemClickListener(this));
		radioGroup.setOnCheckedChangeListener(new DateCheckedListener(this));
		
		findViewById(R.id.center_btn).setOnClickListener(this);
		
		// Runs last, because checking a button fires the checked-change listener and
		// updateDayState needs userManager; both are set above.
		initWeek();
	}
	 
}
