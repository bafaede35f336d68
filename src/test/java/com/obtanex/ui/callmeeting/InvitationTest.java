package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.company.Session;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.Date;

/** An invitation entered from its details (reply 200) opens the entered screen; a refusal (reply 202) closes its screen. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

	/** The user signed in last at the stand-in invites this phone's user (13800000000) to a meeting with this title: its server id. */
	public static int invite(String title) throws Exception {
		return new JSONObject(HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=meeting_place_invite_nosms&t=json&p=" + URLEncoder.encode(
				"{\"title\":\"" + title + "\",\"meettime\":\"2030-01-01 10:00:00\",\"meetactor\":[{\"phone\":\"13800000000\",\"uname\":\"演示用户\"}]}", "UTF-8")).errorMessage).getInt("meetplaceID");
	}

	@Test
	public void enterAndRefuseInvitation() throws Exception {
		UserManager user = SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		Date start = new Date(System.currentTimeMillis() + 3600000);
		HttpResult created = user.meetingService.createMeetingPlace("评审", "", start, new Date(start.getTime() + 3600000), actors, false, false, null, false);
		int meetingId = new JSONObject(created.errorMessage).getInt("meetplaceID");

		MeetingInvitedDetails details = Robolectric.buildActivity(MeetingInvitedDetails.class,
				new Intent(app, MeetingInvitedDetails.class).putExtra("meetingid", meetingId)).setup().get();
		details.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent entered = shadowOf(app).getNextStartedActivity();
		assertEquals(MeetingInvitedInto.class.getName(), entered.getComponent().getClassName());
		assertEquals(meetingId, entered.getIntExtra("meetingid", 0));

		refuse(new Intent(app, MeetingInviteRefust.class).putExtra("meetingid", meetingId));
	}

	/** An invite push (appid 30, meetplace_invite) fetched from the server rings MeetingInviteDialog; accepting opens the details. */
	@Test
	public void invitePushOpensDialogAndAcceptOpensDetails() throws Exception {
		SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<BusinessService> push = Robolectric.buildService(BusinessService.class).create();
		String invite = "{\"action\":\"meetplace_invite\",\"content\":{\"meetplaceID\":987001,\"uname\":\"李四\",\"title\":\"预算会\","
				+ "\"ctime\":\"2026-12-16 10:00:00\",\"userid\":10002,\"topicid\":987001,\"status\":0,\"meettime\":\"2030-01-01 10:00:00\",\"place_type\":1}}";
		HttpClient.post(ConfigReader.getProperty("userpushapi"), "uid=10002&touid=1&appid=30&content=" + URLEncoder.encode(invite, "UTF-8"));
		app.sendBroadcast(new Intent("com.obtanex.quameeting.push.message").putExtra("action", "getpush"));
		SignedIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertEquals(MeetingInviteDialog.class.getName(), app.getPackageManager().resolveActivity(ring, 0).activityInfo.name);

		ActivityController<MeetingInviteDialog> ringing = Robolectric.buildActivity(MeetingInviteDialog.class, ring).setup();
		ringing.get().findViewById(R.id.submit_btn).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(AirMeetingDetailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(987001, details.getIntExtra("meetingid_key", 0));
		// closed, the invite no longer keeps the screen on
		ringing.pause().stop();
		assertFalse(MeetingInviteDialog.wakeLock.isHeld());

		push.destroy();
	}

	/** Another user's meeting inviting this user pushes the invite: the ringing screen names the inviter; a refusal (202) is kept as a refusal. */
	@Test
	public void inviteNamesInviterAndRefusalIsKept() throws Exception {
		UserManager user = Session.signIn();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<BusinessService> push = Robolectric.buildService(BusinessService.class).create();
		StandInServer.register("13900005555", "王五");
		int meetingId = invite("评审会");
		app.sendBroadcast(new Intent("com.obtanex.quameeting.push.message").putExtra("action", "getpush"));
		SignedIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		MeetingInviteDialog ring = Robolectric.buildActivity(MeetingInviteDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("王五", ((TextView) ring.findViewById(R.id.name)).getText().toString());

		assertEquals("1", user.meetingService.loadMeetingDetail(app, user.meetingService.findMeetingPlace(meetingId)));
		assertEquals(1, user.meetingService.findActorByPhone(meetingId, "13800000000").placeState);
		refuse(new Intent(app, MeetingInviteRefust.class).putExtra("meetingid", meetingId));
		assertEquals("1", user.meetingService.loadMeetingDetail(app, user.meetingService.findMeetingPlace(meetingId)));
		assertEquals(0, user.meetingService.findActorByPhone(meetingId, "13800000000").placeState);
		push.destroy();
	}

	/** Two meetings another user invites this user to, their invites fetched: each one's overview shows the dial code getRelationCode gives for it. */
	@Test
	public void invitedMeetingsOverviewsShowTheirDialCodes() throws Exception {
		UserManager user = Session.signIn();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<BusinessService> push = Robolectric.buildService(BusinessService.class).create();
		StandInServer.register("13900005557", "周九");
		int[] ids = new int[2];
		for (int i = 0; i < 2; i++)
			ids[i] = invite("会" + i);
		app.sendBroadcast(new Intent("com.obtanex.quameeting.push.message").putExtra("action", "getpush"));
		SignedIn.waitFor(() -> user.meetingService.findMeetingPlace(ids[0]) != null && user.meetingService.findMeetingPlace(ids[1]) != null);
		// the invite notification, posted again for the later invite, opens that one once it has rung
		boolean[] rang = new boolean[1];
		SignedIn.waitFor(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
				rang[0] |= i.getIntExtra("meetingid", 0) == ids[1];
			return rang[0];
		});
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(ids[1], shadowOf(posted.contentIntent).getSavedIntent().getIntExtra("meetingid", 0));
		for (int meetingId : ids) {
			AirMeetingDetailActivity details = MeetingDetailsTest.open(meetingId, 2);
			SignedIn.waitFor(() -> details.currentFragment instanceof MeetingOverviewFragment2 && details.currentFragment.getView() != null);
			String shown = ((TextView) details.currentFragment.getView().findViewById(R.id.tv_meeting_phone_num)).getText().toString();
			MeetingUser me = user.meetingService.findActorByPhone(meetingId, "13800000000");
			assertEquals("1", user.meetingService.getRelationCode(details.meeting, me));
			assertEquals(details.getString(R.string.qm_enter_other_phone_num, "10000", me.dialCode), shown);
		}
		push.destroy();
	}

	/** A strong invite (strong_disturb) to another user's meeting rings (MeetingStrongActivity); 知道了 opens its details, from which it is refused with a reason (202): the stand-in keeps the refusal. */
	@Test
	public void strongInviteRingsAndIsRefused() throws Exception {
		UserManager user = Session.signIn();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<BusinessService> push = Robolectric.buildService(BusinessService.class).create();
		int inviter = StandInServer.register("13900005556", "孙七");
		int meetingId = invite("强邀会");
		String strong = "{\"action\":\"strong_disturb\",\"content\":{\"meetplaceID\":" + meetingId + ",\"uname\":\"孙七\",\"title\":\"强邀会\",\"ctime\":\"2026-12-16 10:00:00\","
				+ "\"userid\":" + inviter + ",\"topicid\":" + meetingId + ",\"status\":0,\"meettime\":\"2030-01-01 10:00:00\"}}";
		HttpClient.post(ConfigReader.getProperty("userpushapi"), "uid=" + inviter + "&touid=10001&appid=30&content=" + URLEncoder.encode(strong, "UTF-8"));
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent("com.obtanex.quameeting.push.message").putExtra("action", "getpush"));
		Intent[] ring = new Intent[1];
		SignedIn.waitFor(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
				if (app.getPackageManager().resolveActivity(i, 0) != null
						&& MeetingStrongActivity.class.getName().equals(app.getPackageManager().resolveActivity(i, 0).activityInfo.name))
					ring[0] = i;
			return ring[0] != null;
		});

		// rung silent: Robolectric's player has no sound to play
		((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		MeetingStrongActivity ringing = Robolectric.buildActivity(MeetingStrongActivity.class, ring[0]).setup().get();
		ringing.findViewById(R.id.meeting_invite_know).performClick();
		Intent detailsIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(MeetingInvitedDetails.class.getName(), detailsIntent.getComponent().getClassName());
		MeetingInvitedDetails details = Robolectric.buildActivity(MeetingInvitedDetails.class, detailsIntent).setup().get();
		details.findViewById(R.id.cancel_btn).performClick();
		refuse(shadowOf(app).getNextStartedActivity());
		assertEquals("1", user.meetingService.loadMeetingDetail(app, user.meetingService.findMeetingPlace(meetingId)));
		assertEquals(0, user.meetingService.findActorByPhone(meetingId, "13800000000").placeState);
		push.destroy();
	}

	/** A strong invite whose meeting is not stored here closes its ringing screen instead of crashing. */
	@Test
	public void strongInviteForUnknownMeetingCloses() throws Exception {
		SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		MeetingStrongActivity ringing = Robolectric.buildActivity(MeetingStrongActivity.class,
				new Intent(app, MeetingStrongActivity.class).putExtra("meetingid", 987999)).setup().get();
		assertTrue(ringing.isFinishing());
	}

	/** The refusal screen opened by this intent sends a refusal with a reason (出差) and closes. */
	static void refuse(Intent intent) throws Exception {
		MeetingInviteRefust refuse = Robolectric.buildActivity(MeetingInviteRefust.class, intent).setup().get();
		((EditText) refuse.findViewById(R.id.edittext)).setText("出差");
		refuse.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(refuse::isFinishing);
	}
}
