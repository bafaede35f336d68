package com.obtanex.quameeting.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.callmeeting.AirMeetingDetailActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MeetingReminderTest {

	@Test
	public void reminderFiresAtTheMeetingStartAndOpensTheMeeting() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Meeting meeting = new Meeting();
		meeting.meetingId = 4242;
		meeting.title = "周会";
		meeting.startTime = new Date(System.currentTimeMillis() / 60000 * 60000 + 3600000L);
		DaoManager.getMeetingDao().insertMeeting(meeting);

		LingxiApplication.getInstance().getUserManager().meetingService.scheduleAlarm(meeting);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(meeting.startTime.getTime(), alarm.triggerAtTime);
		shadowOf(app).clearNextStartedActivities();
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		Intent alert = shadowOf(app).getNextStartedActivity();
		AlarmAlertFullScreen screen = (AlarmAlertFullScreen) Robolectric.buildActivity(AlarmAlert.class, alert).setup().get();
		assertEquals("周会", ((TextView) screen.findViewById(AlarmViewIds.meeting_title)).getText().toString());

		screen.findViewById(AlarmViewIds.enter_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(AirMeetingDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4242, open.getIntExtra("meetingid_key", 0));
		assertEquals(0, DaoManager.getMeetingDao().findMeetingByServerId(4242).alarmId);
	}
}
