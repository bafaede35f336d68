/*
 * Validates and saves edits from the time setting screen. The title must not be empty, a changed
 * start time must not lie in the past, and the duration must be above zero. The update task runs
 * only when the schedule or the title changed, and SaveResultCallback reports success.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.Toast;

import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

final class SaveMeetingClickListener implements View.OnClickListener {
	final MeetingTimeSettingFragment fragment;
	final Meeting meeting;
	SaveMeetingClickListener(MeetingTimeSettingFragment f, Meeting m){
		fragment = f;
		meeting = m;
	}
	@Override
	public void onClick(View v) {
		if(CommonUtils.isEmpty(fragment.titleEdit.getText().toString())){
			Toast.makeText(fragment.getActivity(), R.string.qm_invite_title_empty, Toast.LENGTH_SHORT).show();	
			fragment.titleEdit.requestFocus();
		}else{
			//验证会议时间必须在当前时间之后，未修改会议时间时除外
			int selectedMonth = fragment.calendar.get(Calendar.MONTH);
			int selectedDay = fragment.calendar.get(Calendar.DAY_OF_MONTH);
			int selectedHour = fragment.calendar.get(Calendar.HOUR_OF_DAY);
			int selectedMinute = fragment.calendar.get(Calendar.MINUTE);
			
			// Holds the meeting's stored start time, compared with the selection on month, day,
			// hour and minute only, not the year.
			Calendar meetingEndTime = Calendar.getInstance();
			meetingEndTime.setTimeInMillis(meeting.startTime.getTime());
			boolean noChangeOnMeetingTime = meetingEndTime.get(Calendar.MONTH) == selectedMonth
					&& meetingEndTime.get(Calendar.DAY_OF_MONTH) == selectedDay
					&& meetingEndTime.get(Calendar.HOUR_OF_DAY) == selectedHour
					&& meetingEndTime.get(Calendar.MINUTE) == selectedMinute;
			
			// An unchanged start time may be in the past, so a meeting already under way can still
			// be renamed.
			if(fragment.calendar.before(Calendar.getInstance()) && !noChangeOnMeetingTime){
				Toast.makeText(fragment.getActivity(), "会议时间输入错误", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// List wheel indices map straight into the fragment's value arrays.
			String hourst= fragment.hourValues[fragment.hourListWheel.getCurrentItem() ] ;
			String minst= fragment.minuteValues[fragment.minuteListWheel.getCurrentItem()] ;
			
			if(hourst.equals("00")&&minst.equals("00")){
				Toast.makeText(fragment.getActivity(), "预计开会时长不能为0", Toast.LENGTH_SHORT).show();
				return;
			}
			int hours = Integer.parseInt(hourst);
			int mins = Integer.parseInt(minst);
			// Duration in minutes; for example, 01 and 30 give 90.
			String meetingDur=Integer.toString(hours*60+mins);
			
			fragment.selectedDate = fragment.calendar.getTime();
			new CommonUtils();
			Date endDate = CommonUtils.addMinutes(fragment.selectedDate, meetingDur);

			//没修改会议时间和会议时长
			boolean noChangeOnSchedule = Math.abs(endDate.getTime() - meeting.endTime.getTime()) <= 10;
			noChangeOnSchedule = noChangeOnSchedule && meetingEndTime.get(Calendar.MONTH) == selectedMonth
					&& meetingEndTime.get(Calendar.DAY_OF_MONTH) == selectedDay
					&& meetingEndTime.get(Calendar.HOUR_OF_DAY) == selectedHour
					&& meetingEndTime.get(Calendar.MINUTE) == selectedMinute;
			
			String newTitle = fragment.titleEdit.getText().toString();
			// When nothing changed, no task runs and no message is shown.
			if(!noChangeOnSchedule || !newTitle.equals(meeting.title) ){
				UpdateMeetingTask updateTask = new UpdateMeetingTask(fragment.getActivity(),
						fragment.userManager, meeting, newTitle,
						fragment.calendar.getTime(), endDate, new SaveResultCallback(this));
				
				updateTask.execute();
			}
		}
	}
}
