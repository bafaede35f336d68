package com.obtanex.ui.callmeeting.callout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.callmeeting.AirMeetingDetailActivity;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

/** The meeting list tab of the main screen: a pull refreshes it from meeting_place_list, a meeting row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class MeetingListTest {

	@Test
	public void refreshAndOpenMeeting() throws Exception {
		UserManager user = SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		Date start = new Date(System.currentTimeMillis() + 3600000);
		HttpResult created = user.logService.createMeetingPlace("周例会", "", start, new Date(start.getTime() + 3600000), actors, false, false, null, false);
		int meetingId = new JSONObject(created.errorMessage).getInt("meetplaceID");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MeetingListFragment list = (MeetingListFragment) main.getCurrentFragment();
		list.meetingList.setRefreshing(false);
		SignedIn.waitFor(() -> !list.meetingList.isRefreshing());

		ListView rows = list.meetingList.getRefreshableView();
		int position = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItemAtPosition(i);
			if (row instanceof ListEntry && ((ListEntry) row).data instanceof Meeting
					&& ((Meeting) ((ListEntry) row).data).meetingId == meetingId)
				position = i;
		}
		assertTrue(position >= 0);
		shadowOf(app).clearNextStartedActivities();
		rows.performItemClick(null, position, 0);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(AirMeetingDetailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(meetingId, details.getIntExtra("meetingid_key", 0));
	}
}
