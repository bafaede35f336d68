package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.callmeeting.callout.MeetingTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Meeting type → scheduled meeting: an empty title is refused, a titled one is created on the server and stored, and the calendar tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledMeetingTest {

	@Test
	public void createsScheduledMeeting() throws Exception {
		UserManager user = SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		MeetingTypeActivity type = Robolectric.buildActivity(MeetingTypeActivity.class).setup().get();
		type.findViewById(R.id.create_meeting).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MeetingCreatePlaceActivity.class.getName(), next.getComponent().getClassName());
		MeetingCreatePlaceActivity create = Robolectric.buildActivity(MeetingCreatePlaceActivity.class, next).setup().get();

		create.findViewById(R.id.call_round_bottom_btn).performClick();
		assertEquals(app.getString(R.string.qm_invite_title_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).peekNextStartedActivity());

		((EditText) create.findViewById(R.id.meeting_title)).setText("周会");
		create.findViewById(R.id.call_round_bottom_btn).performClick();
		SignedIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(AirMeetingDetailActivity.class.getName(), details.getComponent().getClassName());
		int meetingId = details.getIntExtra("meetingid_key", 0);
		assertTrue(meetingId > 0);
		assertTrue(create.isFinishing());

		Meeting stored = user.meetingService.findMeetingPlace(meetingId);
		assertEquals("周会", stored.title);
		List inCalendar = user.meetingService.listMeetingsInRange(0, stored.startTime.getTime() - 1, stored.startTime.getTime() + 1);
		assertEquals(1, inCalendar.size());

		// the calendar tab of the main screen syncs its month and marks the meeting's day
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.showCallMeeting();
		CalendarFragment calendar = (CalendarFragment) main.getCurrentFragment();
		SignedIn.waitFor(() -> calendar.calendar != null && !CalendarFragment.loadingMonth);
		Calendar day = Calendar.getInstance();
		day.setTime(user.meetingService.findMeetingPlace(meetingId).startTime);
		calendar.onMonthChanged(calendar.calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH));
		assertTrue(calendar.markedDays.contains(day.get(Calendar.DAY_OF_MONTH)));

		// the day lists the meeting, whose row opens its details; an empty slot opens creation at that time
		calendar.onDateChanged(calendar.calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		CalendarMeetingActivity dayList = Robolectric.buildActivity(CalendarMeetingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		int row = -1, empty = -1;
		for (int i = 0; i < dayList.entries.size(); i++) {
			MeetingListItem item = (MeetingListItem) dayList.entries.get(i);
			if (item.meeting != null && item.meeting.meetingId == meetingId)
				row = i;
			if (item.meeting == null && empty < 0)
				empty = i;
		}
		dayList.listView.performItemClick(null, row, row);
		assertEquals(meetingId, shadowOf(app).getNextStartedActivity().getIntExtra("meetingid_key", 0));
		dayList.listView.performItemClick(null, empty, empty);
		Intent slot = shadowOf(app).getNextStartedActivity();
		assertEquals(MeetingCreatePlaceActivity.class.getName(), slot.getComponent().getClassName());
		assertTrue(slot.getBooleanExtra("meeting_stime_use", false));
	}

	/** A later day's empty 10:30 slot opens the create screen at that day's 10:30. */
	@Test
	public void emptySlotOpensCreateAtItsTime() throws Exception {
		SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 2);
		CalendarMeetingActivity dayList = Robolectric.buildActivity(CalendarMeetingActivity.class,
				new Intent(app, CalendarMeetingActivity.class).putExtra("time", day.getTimeInMillis())).setup().get();
		int slot = -1;
		for (int i = 0; i < dayList.entries.size(); i++)
			slot = "10:30".equals(((MeetingListItem) dayList.entries.get(i)).time) ? i : slot;
		dayList.listView.performItemClick(null, slot, slot);
		MeetingCreatePlaceActivity create = Robolectric.buildActivity(MeetingCreatePlaceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(day.get(Calendar.DAY_OF_MONTH), create.meetingTime.get(Calendar.DAY_OF_MONTH));
		assertEquals(10, create.meetingTime.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, create.meetingTime.get(Calendar.MINUTE));
		// the month before this one, picked on its wheel, falls in the next year
		create.monthWheel.setCurrentItem((Calendar.getInstance().get(Calendar.MONTH) + 11) % 12);
		create.onChangeFinished(create.monthWheel);
		assertTrue(create.meetingTime.after(Calendar.getInstance()));
	}

	/** The call-time screen's 呼叫 asks the server which members are registered without holding up the screen (the tap returns before the answer); then only the unregistered member is named for a text invite. */
	@Test
	public void callAsksServerWithoutHoldingScreen() throws Exception {
		SignedIn.user();
		StandInServer.register("13900008101", "赵六");
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(0, "赵六", null, "13900008101"));
		actors.add(new MeetingUser(0, "孙七", null, "13900008102"));
		MeetingCallTimePlaceUserActivity screen = Robolectric.buildActivity(MeetingCallTimePlaceUserActivity.class,
				new Intent(app, MeetingCallTimePlaceUserActivity.class).putExtra("meetactors", actors).putExtra("meettitle", "周会")).setup().get();
		screen.onClick(screen.findViewById(R.id.call_round_bottom_btn));
		assertNull(screen.popupWindow);
		SignedIn.waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
		assertEquals(app.getString(R.string.qm_meeting_noreguser_callout, "孙七"), ((TextView) screen.popupWindow.getContentView().findViewById(R.id.msg_text)).getText().toString());
	}
}
