/*
 * Checks and saves the settings chosen in MeetingDetailSettingFragment when the save button is
 * tapped. It reads the fragment's title field, calendar and duration wheels. It rejects an empty
 * title, a past start that differs from the stored one, and a zero duration. It then starts an
 * UpdateMeetingTask with a SaveCallback only if the title, start or end changed.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.Toast;

import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

final class SettingSaveClickListener implements View.OnClickListener {
	final MeetingDetailSettingFragment fragment;
	final Meeting meeting;

	SettingSaveClickListener(MeetingDetailSettingFragment meetingDetailSettingFragment, Meeting meeting) {
		fragment = meetingDetailSettingFragment;
		this.meeting = meeting;
	}

	@Override
	public void onClick(View v) {

		if (CommonUtils.isEmpty(fragment.titleEdit.getText().toString())) {
			Toast.makeText(fragment.getActivity(), R.string.qm_invite_title_empty, Toast.LENGTH_SHORT).show();
			fragment.titleEdit.requestFocus();
			return;
		}

		int month = fragment.calendar.get(Calendar.MONTH);
		int day = fragment.calendar.get(Calendar.DAY_OF_MONTH);
		int hour = fragment.calendar.get(Calendar.HOUR_OF_DAY);
		int minute = fragment.calendar.get(Calendar.MINUTE);
		Calendar timestamp = Calendar.getInstance();
		timestamp.setTimeInMillis(meeting.startTime.getTime());
		// Only month, day, hour and minute are compared, not year or seconds, so keeping the
		// stored start lets a meeting whose start has already passed be saved again.
		boolean isSahmeDate = timestamp.get(Calendar.MONTH) == month
				&& timestamp.get(Calendar.DAY_OF_MONTH) == day
				&& timestamp.get(Calendar.HOUR_OF_DAY) == hour
				&& timestamp.get(Calendar.MINUTE) == minute;

		if (fragment.calendar.before(Calendar.getInstance()) && !isSahmeDate) {
			Toast.makeText(fragment.getActivity(), "会议时间输入错误", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String dateDuration = fragment.hourOptions[fragment.durationHourWheel
				.getCurrentItem()];
		String minuteDuration = fragment.minuteOptions[fragment.durationMinuteWheel
				.getCurrentItem()];
		if (dateDuration.equals("00") && minuteDuration.equals("00")) {
			Toast.makeText(fragment.getActivity(), "预计开会时长不能为0",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The duration in minutes as text: 01 and 30 give 60 + 30 = 90, which addMinutes adds to
		// the start to get endDate.
		String duration = Integer.toString(Integer.parseInt(dateDuration) * 60
				+ Integer.parseInt(minuteDuration));

		fragment.selectedDate = fragment.calendar.getTime();
		CommonUtils tempCommonUtils = new CommonUtils();
		Date endDate = tempCommonUtils.addMinutes(fragment.selectedDate, duration);

		// 时间相同
		boolean isSadeDetail = Math.abs(endDate.getTime()
				- meeting.endTime.getTime()) > 10
				? false
				: isSahmeDate;
		String title = fragment.titleEdit.getText().toString();
		// The end counts as unchanged when it is within 10 ms of the stored end and the start
		// matched. A task is sent only if that check fails or the title differs, so saving
		// unchanged settings sends nothing.
		if (!isSadeDetail || !title.equals(meeting.title)) {
			new UpdateMeetingTask(fragment.getActivity(),
					fragment.userManager, meeting, title,
					fragment.calendar.getTime(), endDate, new SaveCallback(this))
					.execute();
		}
	}
}
