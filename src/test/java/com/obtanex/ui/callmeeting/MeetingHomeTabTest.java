package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Date;

/** The meeting home tab under support-v4 r7 (no child fragment manager): left for the messages and shown again, it has its pages; its overview counts the members. */
@RunWith(RobolectricTestRunner.class)
public class MeetingHomeTabTest {

	static MeetingDetailActivity openHome(int meetingId) {
		MeetingDetailActivity details = Robolectric.buildActivity(MeetingDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity.class)
						.putExtra("meetingid_key", meetingId).putExtra("fragment_key", 2)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return details;
	}

	@Test
	public void homeTabShownAgainHasPages() throws Exception {
		UserManager user = SignedIn.user();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		Date start = new Date(System.currentTimeMillis() + 3600000);
		int meetingId = 0;
		// two meetings, the second with a second member: its overview is the one opened
		for (String title : new String[] { "早会", "晨会" }) {
			HttpResult created = user.meetingService.createMeetingPlace(title, "", start, new Date(start.getTime() + 3600000), actors, false, false, null, false);
			meetingId = new JSONObject(created.errorMessage).getInt("meetplaceID");
			actors.add(new MeetingUser(0, "钱八", null, "13900000123"));
		}
		MeetingDetailActivity details = openHome(meetingId);
		MeetingHomeFragment home = (MeetingHomeFragment) details.currentFragment;
		details.showFragment(1);
		shadowOf(Looper.getMainLooper()).idle();
		details.showFragment(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isAdded());
		assertTrue(home.viewPager.getChildCount() > 0);
		// the overview counts the meeting's two members and names them
		View overview = details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager1 + ":0").getView();
		assertEquals(details.getString(R.string.qm_meeting_user_, 2), ((TextView) overview.findViewById(R.id.tv_meeting_people)).getText().toString());
		assertTrue(((TextView) overview.findViewById(R.id.tv_meeting_users)).getText().toString().endsWith(",钱八"));
	}

	/** The overview of a meeting not yet started shows, under the call buttons, the time left until its start (距开始, hours and minutes). */
	@Test
	public void overviewShowsTimeLeftBeforeStart() throws Exception {
		MeetingDetailActivity details = openHome(MeetingDetailsTest.createMeeting("倒计时"));
		View overview = details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager1 + ":0").getView();
		String left = ((TextView) overview.findViewById(R.id.tv_meeting_calling_type_log)).getText().toString();
		assertTrue(left, left.matches("距开始\\d\\d小时\\d\\d分"));
	}

	/** Drawn as a phone lays it out, the title bar and the options popup show their words, and a tap at 参会人's place opens the members, whose filters and grid show. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void optionsDrawnAndTappedOpenMembers() throws Exception {
		MeetingDetailActivity details = openHome(MeetingDetailsTest.createMeeting("碰头会"));
		Bitmap screen = Drawn.draw(details.getWindow().getDecorView(), "meeting_detail");
		Drawn.assertShown(screen, details.getWindow().getDecorView(), R.id.back, R.id.title, R.id.options_btn, R.id.radio_overview, R.id.radio_setting);
		Drawn.tap(details.findViewById(R.id.options_btn));
		View options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Bitmap popup = Drawn.draw(options.getRootView(), "meeting_detail_options");
		Drawn.assertShown(popup, options, R.id.pw_msg_layout, R.id.pw_user_layout, R.id.pw_home_layout);
		Drawn.tap(options.findViewById(R.id.pw_user_layout));
		assertTrue(details.currentFragment instanceof MeetingTimeUsersFragment);
		// the members page shows its filters and its grid under the round button
		shadowOf(Looper.getMainLooper()).idle();
		View members = details.currentFragment.getView();
		Bitmap shown = Drawn.draw(details.getWindow().getDecorView(), "meeting_detail_members");
		Drawn.assertShown(shown, members, R.id.radio_all, R.id.radio_invite, R.id.radio_call, R.id.viewPager1);
	}

	/** The relative start time pads the minute: today at 9:05 reads 今天 9:05. */
	@Test
	public void relativeTimePadsMinute() {
		java.util.Calendar nineOhFive = java.util.Calendar.getInstance();
		nineOhFive.set(java.util.Calendar.HOUR_OF_DAY, 9);
		nineOhFive.set(java.util.Calendar.MINUTE, 5);
		assertEquals("今天 9:05", MeetingHomeFragment.formatMeetingTime(nineOhFive.getTime()));
	}
}
