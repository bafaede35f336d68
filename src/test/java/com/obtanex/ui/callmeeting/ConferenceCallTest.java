package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.obtanex.bll.service.BusinessService;
import com.obtanex.bll.service.incall.ModifyPhoneStateService;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.callmeeting.callout.MeetingUsersCalloutFragment;
import com.obtanex.ui.company.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** A call-out created with its members starts the conference; the conference's pushes drive the members' states: the creator and another member are called, muted and hung up, then the call ends. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceCallTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** As the push notice does: the pushes are fetched and dispatched, then the contact sync is reported (61450). */
	private void fetchPushes() throws Exception {
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent("com.obtanex.quameeting.push.message").putExtra("action", "getpush"));
		Session.waitFor(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i -> i != null && i.getIntExtra("id", 0) == 61450));
	}

	/** Fetches the pushes until the screen shows what they report. */
	private void fetchPushes(java.util.function.BooleanSupplier shown) throws Exception {
		app.sendBroadcast(new Intent("com.obtanex.quameeting.push.message").putExtra("action", "getpush"));
		Session.waitFor(shown);
	}

	/** A member's button (img1 call/hang up, img2 mute) in its grid cell, as the screen binds it now. */
	private static android.widget.Button memberButton(MeetingUsersCalloutFragment callout, MeetingDetailActivity detail, MeetingUser member, int button) {
		android.widget.GridView grid = (android.widget.GridView) callout.getView().findViewById(R.id.gridview);
		return (android.widget.Button) grid.getAdapter().getView(detail.allMembers.indexOf(member), null, grid).findViewById(button);
	}

	private static void clickMember(MeetingUsersCalloutFragment callout, MeetingDetailActivity detail, MeetingUser member, int button) {
		memberButton(callout, detail, member, button).performClick();
	}

	@Test
	public void callOutStartsThenMemberMutedAndHungUp() throws Exception {
		Session.signIn();
		ServiceController<BusinessService> push = Robolectric.buildService(BusinessService.class).create();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(0, "张三", null, "13900007001"));
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class,
				new Intent(app, MeetingDetailActivity.class).putExtra("is_create", true).putExtra("meetactors", actors)).setup().get();
		MeetingUsersCalloutFragment callout = detail.calloutFragment;
		assertEquals(2, detail.allMembers.size());

		// the round button's bottom part, then "确认发起"
		callout.onClick(callout.getView().findViewById(R.id.call_round_bottom_btn));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.waitFor(() -> !detail.isCreate && detail.meeting != null && detail.allMembers.size() == 2);
		assertEquals(1, detail.meeting.placeType);
		assertTrue(detail.currentFragment == callout);
		Intent incall = shadowOf(app).getNextStartedService();
		while (incall.getComponent() == null || !ModifyPhoneStateService.class.getName().equals(incall.getComponent().getClassName()))
			incall = shadowOf(app).getNextStartedService();
		assertEquals(102, incall.getIntExtra("operation", 0));
		// the service shows the in-call overlay until the call-back is answered
		Robolectric.buildService(ModifyPhoneStateService.class, incall).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(IncallTopViewManager.getInstance(app).view);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		Session.waitFor(() -> IncallTopViewManager.getInstance(app).view == null);

		// the conference runs and calls the creator back, who answers
		MeetingUser me = null;
		for (MeetingUser u : detail.allMembers)
			if ("13800000000".equals(u.phone))
				me = u;
		final MeetingUser member = me;
		fetchPushes();
		Session.waitFor(() -> member.status == 2 && detail.meeting.status == 1);

		clickMember(callout, detail, member, R.id.img2);
		Session.waitFor(() -> member.talkState == 3);
		assertEquals(3, ((MeetingUser) detail.userManager.meetingService.findActorByPhone(detail.meeting.meetingId, member.phone)).talkState);
		fetchPushes(() -> member.talkState == 2);

		clickMember(callout, detail, member, R.id.img1);
		Session.waitFor(() -> member.status == 12);
		// the conference reports the hang-up: the member can be called again
		fetchPushes();
		Session.waitFor(() -> member.status == 6);

		// the other member, called with the conference (calling, then talking), is muted and unmuted from his row
		// (the conference confirms each), hung up and called again
		MeetingUser other = null;
		for (MeetingUser u : detail.allMembers)
			other = "13900007001".equals(u.phone) ? u : other;
		final MeetingUser zhang = other;
		assertEquals(2, zhang.status);
		clickMember(callout, detail, zhang, R.id.img2);
		Session.waitFor(() -> zhang.talkState == 3);
		fetchPushes(() -> zhang.talkState == 2);
		assertEquals(2, ((MeetingUser) detail.userManager.meetingService.findActorByPhone(detail.meeting.meetingId, zhang.phone)).talkState);
		assertEquals(app.getString(R.string.call_talk_open), memberButton(callout, detail, zhang, R.id.img2).getText().toString());
		clickMember(callout, detail, zhang, R.id.img2);
		Session.waitFor(() -> zhang.talkState == 4);
		fetchPushes(() -> zhang.talkState == 1);
		assertEquals("挂断", memberButton(callout, detail, zhang, R.id.img1).getText().toString());
		clickMember(callout, detail, zhang, R.id.img1);
		Session.waitFor(() -> zhang.status == 12);
		fetchPushes(() -> zhang.status == 6);
		clickMember(callout, detail, zhang, R.id.img1);
		Session.waitFor(() -> zhang.status == 1);
		fetchPushes(() -> zhang.status == 2);

		// the call is ended: the screen leaves call mode
		callout.onClick(callout.getView().findViewById(R.id.call_round_bottom_btn));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		fetchPushes(() -> detail.meeting.status != 1);
		// nobody stays in the ended call, on the screen, in the store or on the server
		for (MeetingUser u : detail.allMembers)
			assertTrue(u.status != 2);
		assertEquals("1", detail.userManager.meetingService.loadMeetingDetail(app, detail.meeting));
		for (MeetingUser u : detail.allMembers) {
			assertTrue(((MeetingUser) detail.userManager.meetingService.findActorByPhone(detail.meeting.meetingId, u.phone)).status != 2);
		}
		// called again from his row, the conference starts anew and he talks in it
		clickMember(callout, detail, zhang, R.id.img1);
		fetchPushes(() -> detail.meeting.status == 1 && zhang.status == 2);
		push.destroy();

		// opened elsewhere on its members tab (an invite, a reminder), the call-out moves to the call-out fragment's host
		shadowOf(app).clearNextStartedActivities();
		AirMeetingDetailActivity air = Robolectric.buildActivity(AirMeetingDetailActivity.class, new Intent(app, AirMeetingDetailActivity.class)
				.putExtra("meetingid_key", detail.meeting.meetingId).putExtra("fragment_key", 0)).setup().get();
		assertTrue(air.isFinishing());
		assertEquals(MeetingDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** A member whose name has a w in it (Wendy) shows that name in his call-out cell as it is. */
	@Test
	public void memberNameShownAsItIs() throws Exception {
		Session.signIn();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(0, "Wendy wu", null, "13900007003"));
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class,
				new Intent(app, MeetingDetailActivity.class).putExtra("is_create", true).putExtra("meetactors", actors)).setup().get();
		android.widget.GridView grid = (android.widget.GridView) detail.calloutFragment.getView().findViewById(R.id.gridview);
		MeetingUser wendy = null;
		for (MeetingUser u : detail.allMembers)
			wendy = "13900007003".equals(u.phone) ? u : wendy;
		View cell = grid.getAdapter().getView(detail.allMembers.indexOf(wendy), null, grid);
		assertEquals("Wendy wu", ((TextView) cell.findViewById(R.id.name)).getText().toString());
	}

	/** A scheduled meeting not started, opened on its members in the call-out host, offers "call now" (mode 2) on its round button, which calls everyone (meeting_place_oneTouchCalling). */
	@Test
	public void scheduledMeetingCalledNowFromMembers() throws Exception {
		int meetingId = MeetingDetailsTest.createMeeting("立即呼叫");
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class, new Intent(app, MeetingDetailActivity.class)
				.putExtra("meetingid_key", meetingId).putExtra("fragment_key", 0)).setup().get();
		Session.waitFor(() -> detail.currentFragment instanceof MeetingTimeUsersFragment && detail.currentFragment.getView() != null);
		MeetingTimeUsersFragment members = (MeetingTimeUsersFragment) detail.currentFragment;
		assertEquals(2, members.callButtonLayout.getMode());
		shadowOf(app).clearStartedServices();
		members.onClick(members.getView().findViewById(R.id.call_round_bottom_btn));
		Session.waitFor(() -> {
			Intent started = shadowOf(app).peekNextStartedService();
			return started != null && started.getIntExtra("operation", 0) == 102 && started.getIntExtra("meetingid", 0) == meetingId;
		});
	}

	/** Drawn as a phone shows it, the call-out's round button shows under its word; a finger's tap at its middle calls (呼叫, then 确认发起: the conference runs) and, once the call runs, ends it (结束会议, then confirmed: the stand-in's meeting ends). The two members' cells show no 更多, which nothing serves. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void roundButtonCallsAndEndsByFinger() throws Exception {
		Session.signIn();
		ServiceController<BusinessService> push = Robolectric.buildService(BusinessService.class).create();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(0, "李四", null, "13900007002"));
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class,
				new Intent(app, MeetingDetailActivity.class).putExtra("is_create", true).putExtra("meetactors", actors)).setup().get();
		View root = detail.getWindow().getDecorView();
		View button = root.findViewById(R.id.call_round_bottom_btn);
		TextView word = (TextView) root.findViewById(R.id.call_round_bottom_text);
		Drawn.assertShown(Drawn.draw(root, "callout_call"), root, R.id.round_btn_layout, R.id.call_round_bottom_text);
		assertEquals("呼叫", word.getText().toString());
		Drawn.tap(button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.waitFor(() -> !detail.isCreate && detail.meeting != null);
		ShadowAlertDialog.reset();
		fetchPushes(() -> detail.meeting.status == 1 && "结束会议".equals(word.getText().toString()));
		android.graphics.Bitmap bmp = Drawn.draw(root, "callout_end");
		Drawn.assertShown(bmp, root, R.id.round_btn_layout, R.id.call_round_bottom_text);
		android.widget.GridView grid = (android.widget.GridView) detail.calloutFragment.getView().findViewById(R.id.gridview);
		for (int i = 0; i < 2; i++) {
			Drawn.assertShown(bmp, grid.getChildAt(i), R.id.name);
			assertEquals(0, Drawn.colours(bmp, grid.getChildAt(i).findViewById(R.id.img4)));
		}
		Drawn.tap(button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		fetchPushes(() -> detail.meeting.status != 1);
		assertEquals("1", detail.userManager.meetingService.loadMeetingDetail(app, detail.meeting));
		assertTrue(detail.meeting.status != 1);
		push.destroy();
	}
}
