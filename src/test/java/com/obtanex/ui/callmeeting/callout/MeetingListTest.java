package com.obtanex.ui.callmeeting.callout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.callmeeting.AirMeetingDetailActivity;
import com.obtanex.ui.callmeeting.InvitationTest;
import com.obtanex.ui.callmeeting.MeetingCreatePlaceActivity;
import com.obtanex.ui.company.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

/** The meeting list tab of the main screen: a pull refreshes it from meeting_place_list, a meeting row opens its details; the set button opens the box. */
@RunWith(RobolectricTestRunner.class)
public class MeetingListTest {

	/** The meeting rows of the list. */
	private static ArrayList<Meeting> rows(ListView list) {
		ArrayList<Meeting> meetings = new ArrayList<Meeting>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof ListEntry && ((ListEntry) list.getItemAtPosition(i)).data instanceof Meeting)
				meetings.add((Meeting) ((ListEntry) list.getItemAtPosition(i)).data);
		return meetings;
	}

	/** The rows of a list on the details' current tab (-1 while it has none). */
	private static int messagesShownOn(AirMeetingDetailActivity details, int list) {
		android.support.v4.app.Fragment tab = details.getSupportFragmentManager().findFragmentById(R.id.fragment);
		View view = tab == null || tab.getView() == null ? null : tab.getView().findViewById(list);
		ListView rows = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
		return rows == null || rows.getAdapter() == null ? -1 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/** The messages shown on a meeting's messages tab, once shown. */
	private static int messagesShown(AirMeetingDetailActivity details) throws Exception {
		SignedIn.waitFor(() -> messagesShownOn(details, R.id.pull_refresh_list) >= 0);
		return messagesShownOn(details, R.id.pull_refresh_list);
	}

	/** Two meetings made on the create screen with a member each are listed (synced afresh) with their titles and times, detailed with both members, and a message stays in its own meeting. */
	@Test
	public void twoMeetingsListedDetailedAndMessagesApart() throws Exception {
		UserManager user = SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		int[] ids = new int[2];
		long[] starts = new long[2];
		for (int i = 0; i < 2; i++) {
			ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
			actors.add(new MeetingUser(0, "张三", null, "1390000710" + i));
			MeetingCreatePlaceActivity create = Robolectric.buildActivity(MeetingCreatePlaceActivity.class, new Intent(app, MeetingCreatePlaceActivity.class)
					.putExtra("meetactors", actors).putExtra("meeting_stime_use", true).putExtra("meeting_stime_key", System.currentTimeMillis() + (i + 1) * 86400000L)).setup().get();
			((EditText) create.findViewById(R.id.meeting_title)).setText("会议" + (char) ('甲' + i));
			create.findViewById(R.id.call_round_bottom_btn).performClick();
			SignedIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			ids[i] = shadowOf(app).getNextStartedActivity().getIntExtra("meetingid_key", 0);
			starts[i] = user.meetingService.findMeetingPlace(ids[i]).startTime.getTime() / 1000;
			// as on another phone: the list brings it back from the server
			DaoManager.getMeetingDao().deleteMeeting(ids[i]);
		}
		assertTrue(starts[0] != starts[1]);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MeetingListFragment list = (MeetingListFragment) main.getCurrentFragment();
		list.meetingList.setRefreshing(false);
		SignedIn.waitFor(() -> !list.meetingList.isRefreshing() && rows(list.meetingList.getRefreshableView()).size() >= 2);
		ListView listView = list.meetingList.getRefreshableView();
		// the groups' header row shows (the limits default to 10)
		boolean header = false;
		for (int p = 0; p < listView.getCount(); p++)
			header |= listView.getItemAtPosition(p) instanceof ListEntry && ((ListEntry) listView.getItemAtPosition(p)).type == 1;
		assertTrue(header);
		for (int i = 0; i < 2; i++) {
			int position = -1;
			for (int p = 0; p < listView.getCount(); p++)
				if (listView.getItemAtPosition(p) instanceof ListEntry && ((ListEntry) listView.getItemAtPosition(p)).data instanceof Meeting
						&& ((Meeting) ((ListEntry) listView.getItemAtPosition(p)).data).meetingId == ids[i])
					position = p;
			Meeting row = (Meeting) ((ListEntry) listView.getItemAtPosition(position)).data;
			assertEquals("会议" + (char) ('甲' + i), row.title);
			assertEquals(starts[i], row.startTime.getTime() / 1000);
			assertFalse(((TextView) listView.getAdapter().getView(position, null, listView).findViewById(R.id.qm_meeting_time)).getText().toString().contains("null"));
			shadowOf(app).clearNextStartedActivities();
			listView.performItemClick(null, position, 0);
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(AirMeetingDetailActivity.class.getName(), opened.getComponent().getClassName());
			AirMeetingDetailActivity details = Robolectric.buildActivity(AirMeetingDetailActivity.class, opened.putExtra("fragment_key", 0)).setup().get();
			SignedIn.waitFor(() -> details.allMembers.size() == 2 && messagesShownOn(details, R.id.list) == 2);
			// the member rows draw, each with its name
			ListView members = (ListView) details.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.list);
			String names = "";
			for (int m = 0; m < 2; m++)
				names += ((TextView) members.getAdapter().getView(m, null, members).findViewById(R.id.name)).getText();
			assertTrue(names.contains("张三"));
		}

		// a message sent in the first meeting shows there, not in the second
		AirMeetingDetailActivity first = Robolectric.buildActivity(AirMeetingDetailActivity.class, new Intent(app, AirMeetingDetailActivity.class)
				.putExtra("meetingid_key", ids[0]).putExtra("fragment_key", 1)).setup().get();
		int before = messagesShown(first);
		View tab = first.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
		((EditText) tab.findViewById(R.id.text_edittext)).setText("只在甲会");
		tab.findViewById(R.id.send_btn).performClick();
		SignedIn.waitFor(() -> messagesShownOn(first, R.id.pull_refresh_list) == before + 1);
		AirMeetingDetailActivity second = Robolectric.buildActivity(AirMeetingDetailActivity.class, new Intent(app, AirMeetingDetailActivity.class)
				.putExtra("meetingid_key", ids[1]).putExtra("fragment_key", 1)).setup().get();
		assertEquals(before, messagesShown(second));
	}

	/** Two meetings another user invited this one to, not yet answered (meeting_message_box), show in the box, not in the list: each row names the inviter and opens its own meeting. */
	@Test
	public void boxShowsBoxMeetings() throws Exception {
		Session.signIn();
		StandInServer.register("13900006666", "赵六");
		for (String title : new String[] { "盒中会", "盒中会二" })
			InvitationTest.invite(title);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MeetingListFragment list = (MeetingListFragment) main.getCurrentFragment();
		list.setButton.performClick();
		View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		box.findViewById(R.id.meeting_btn).performClick();
		PullToRefreshListView boxList = (PullToRefreshListView) box.findViewById(R.id.meeting_list);
		boxList.setRefreshing(false);
		ListView rows = boxList.getRefreshableView();
		SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		int inBox = 0;
		for (int i = 0; i < rows.getCount(); i++) {
			if (!(rows.getItemAtPosition(i) instanceof Meeting) || !((Meeting) rows.getItemAtPosition(i)).title.startsWith("盒中会"))
				continue;
			Meeting meeting = (Meeting) rows.getItemAtPosition(i);
			inBox++;
			View row = rows.getAdapter().getView(i, null, rows);
			assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().startsWith("赵六 邀请您于"));
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			rows.performItemClick(row, i, i);
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(meeting.title, DaoManager.getMeetingDao().findMeetingByServerId(opened.getIntExtra("meetingid_key", 0)).title);
		}
		assertEquals(2, inBox);

		list.meetingList.setRefreshing(false);
		SignedIn.waitFor(() -> !list.meetingList.isRefreshing());
		for (Meeting m : rows(list.meetingList.getRefreshableView()))
			assertFalse(m.title.startsWith("盒中会"));
	}

	/** A call-out (meeting type 1) whose call runs reads as ongoing in the list and counts its members (named in its title). */
	@Test
	public void callOutRowShowsOngoingAndMembers() throws Exception {
		Session.signIn();
		Meeting callout = new Meeting();
		callout.meetingId = 880001;
		callout.title = "张三,李四";
		callout.placeType = 1;
		callout.startTime = new Date(System.currentTimeMillis() - 60000);
		DaoManager.getMeetingDao().saveMeeting(callout);
		DaoManager.getMeetingDao().startMeeting(callout.meetingId);
		// a call-out not yet timed is listed too
		Meeting untimed = new Meeting();
		untimed.meetingId = 880002;
		untimed.title = "王五";
		untimed.placeType = 1;
		DaoManager.getMeetingDao().saveMeeting(untimed);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView rows = ((MeetingListFragment) main.getCurrentFragment()).meetingList.getRefreshableView();
		int[] position = { -1 };
		SignedIn.waitFor(() -> {
			for (int p = 0; p < rows.getCount(); p++)
				if (rows.getItemAtPosition(p) instanceof ListEntry && ((ListEntry) rows.getItemAtPosition(p)).data instanceof Meeting
						&& ((Meeting) ((ListEntry) rows.getItemAtPosition(p)).data).meetingId == callout.meetingId)
					position[0] = p;
			return position[0] >= 0;
		});
		View row = rows.getAdapter().getView(position[0], null, rows);
		assertEquals(main.getString(R.string.qm_type_onmeeting), ((TextView) row.findViewById(R.id.type_title)).getText().toString());
		assertEquals(main.getString(R.string._actor_num, "2"), ((TextView) row.findViewById(R.id.qm_meeting_title_num)).getText().toString());
		assertTrue(rows(rows).stream().anyMatch(m -> m.meetingId == untimed.meetingId));
	}
}
