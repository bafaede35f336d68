package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

/** The details of a meeting created through the app open on its members, loaded from meeting_place_detail. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailsTest {

	@Test
	public void detailsShowMembers() throws Exception {
		UserManager user = SignedIn.user();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		Date start = new Date(System.currentTimeMillis() + 3600000);
		HttpResult created = user.logService.createMeetingPlace("例会", "", start, new Date(start.getTime() + 3600000), actors, false, false, null, false);
		int meetingId = new JSONObject(created.errorMessage).getInt("meetplaceID");

		AirMeetingDetailActivity details = Robolectric.buildActivity(AirMeetingDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AirMeetingDetailActivity.class)
						.putExtra("meetingid_key", meetingId).putExtra("fragment_key", 0)).setup().get();
		SignedIn.waitFor(() -> details.allMembers.size() > 0);
		assertEquals("例会", details.meeting.title);
		assertTrue(details.currentFragment instanceof AirMeetingTimeUsersFragment);
		AirMeetingTimeUsersFragment members = (AirMeetingTimeUsersFragment) details.currentFragment;
		SignedIn.waitFor(() -> members.memberList.getAdapter() != null && members.memberList.getAdapter().getCount() > 0);
	}
}
