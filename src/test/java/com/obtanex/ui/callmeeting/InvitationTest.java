package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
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

/** An invitation entered from its details (reply 200) opens the entered screen; a refusal (reply 202) closes its screen. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

	@Test
	public void enterAndRefuseInvitation() throws Exception {
		UserManager user = SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		Date start = new Date(System.currentTimeMillis() + 3600000);
		HttpResult created = user.logService.createMeetingPlace("评审", "", start, new Date(start.getTime() + 3600000), actors, false, false, null, false);
		int meetingId = new JSONObject(created.errorMessage).getInt("meetplaceID");

		MeetingInvitedDetails details = Robolectric.buildActivity(MeetingInvitedDetails.class,
				new Intent(app, MeetingInvitedDetails.class).putExtra("meetingid", meetingId)).setup().get();
		details.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent entered = shadowOf(app).getNextStartedActivity();
		assertEquals(MeetingInvitedInto.class.getName(), entered.getComponent().getClassName());
		assertEquals(meetingId, entered.getIntExtra("meetingid", 0));

		MeetingInviteRefust refuse = Robolectric.buildActivity(MeetingInviteRefust.class,
				new Intent(app, MeetingInviteRefust.class).putExtra("meetingid", meetingId)).setup().get();
		((EditText) refuse.findViewById(R.id.edittext)).setText("出差");
		refuse.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(refuse::isFinishing);
	}
}
