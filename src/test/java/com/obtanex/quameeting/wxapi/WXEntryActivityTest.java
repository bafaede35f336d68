package com.obtanex.quameeting.wxapi;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.callmeeting.AddContactActivity;
import com.obtanex.ui.callmeeting.AirMeetingDetailActivity;
import com.obtanex.ui.callmeeting.AirMeetingTimeUsersFragment;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** An air meeting's share button: the server's templates filled with the meeting, its share page with the meeting's id. */
	@Test
	public void meetingInvitationIsSharedWithItsTextAndLink() throws Exception {
		UserManager user = SignedIn.user();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		Date start = new Date(System.currentTimeMillis() + 3600000);
		int id = new JSONObject(user.meetingService.createMeetingPlace("周会", "", start, new Date(start.getTime() + 3600000), actors, false, false, null, false)
				.errorMessage).getInt("meetplaceID");
		AirMeetingDetailActivity details = Robolectric.buildActivity(AirMeetingDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AirMeetingDetailActivity.class).putExtra("meetingid_key", id).putExtra("fragment_key", 0)).setup().get();
		SignedIn.waitFor(() -> details.allMembers.size() > 0);
		Fragment members = details.getSupportFragmentManager().findFragmentById(R.id.fragment);
		members.getView().findViewById(R.id.airmeet_add_user).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_share_btn).performClick();
		SignedIn.waitFor(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
		Intent add = shadowOf(details).getNextStartedActivityForResult().intent;
		AddContactActivity contacts = Robolectric.buildActivity(AddContactActivity.class, add).setup().get();

		WXAPIFactory.sentRequests.clear();
		contacts.findViewById(R.id.share_wx).performClick();
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(contacts).getNextStartedActivity()).create();
		for (int i = 0; i < 100 && WXAPIFactory.sentRequests.isEmpty(); i++) {
			Thread.sleep(50);
		}
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
		// the creator: this user, under the name SignedIn gives it
		assertEquals("我邀请您参加一刻空中会议", req.message.title);
		assertEquals("主题：周会", req.message.description.split("\n")[1]);
		assertEquals("http://127.0.0.1:18080/help/meeting?uid=1&meetplaceID=" + id, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
	}
}
