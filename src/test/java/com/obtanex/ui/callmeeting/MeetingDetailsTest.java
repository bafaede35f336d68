package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** The details of a meeting created through the app open on its members, loaded from meeting_place_detail. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailsTest {

	static int createMeeting(String title) throws Exception {
		return createMeeting(title, 0);
	}

	/** A meeting an hour and the days given from now. */
	static int createMeeting(String title, int days) throws Exception {
		UserManager user = SignedIn.user();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		Date start = new Date(System.currentTimeMillis() + 3600000 + days * 86400000L);
		HttpResult created = user.meetingService.createMeetingPlace(title, "", start, new Date(start.getTime() + 3600000), actors, false, false, null, false);
		return new JSONObject(created.errorMessage).getInt("meetplaceID");
	}

	static AirMeetingDetailActivity open(int meetingId, int tab) {
		return Robolectric.buildActivity(AirMeetingDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AirMeetingDetailActivity.class)
						.putExtra("meetingid_key", meetingId).putExtra("fragment_key", tab)).setup().get();
	}

	/** A meeting the stand-in doesn't hold (a mistyped or removed id): its details say it could not be fetched and hide the empty tab area, no crash. */
	@Test
	public void meetingTheServerLacksCannotBeFetched() throws Exception {
		SignedIn.user();
		AirMeetingDetailActivity details = open(987654, 2);
		SignedIn.waitFor(() -> ShadowToast.showedToast("获取会场信息失败！"));
		assertEquals(View.GONE, details.findViewById(R.id.fragment).getVisibility());
	}

	@Test
	public void detailsShowMembers() throws Exception {
		AirMeetingDetailActivity details = open(createMeeting("例会"), 0);
		SignedIn.waitFor(() -> details.allMembers.size() > 0);
		assertEquals("例会", details.meeting.title);
		assertTrue(details.currentFragment instanceof AirMeetingTimeUsersFragment);
		AirMeetingTimeUsersFragment members = (AirMeetingTimeUsersFragment) details.currentFragment;
		SignedIn.waitFor(() -> members.memberList.getAdapter() != null && members.memberList.getAdapter().getCount() > 0);
		// the options' member filters show the uncalled members, then all again, and say which are shown
		details.findViewById(R.id.airmeet_title_layout).findViewById(R.id.set).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pw_uncall_user_layout).performClick();
		assertEquals("显示未呼叫的成员", ShadowToast.getTextOfLatestToast());
		assertEquals(members.callingMembers.size(), members.memberAdapter.getCount());
		details.findViewById(R.id.airmeet_title_layout).findViewById(R.id.set).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pw_all_user_layout).performClick();
		assertEquals("显示全部成员", ShadowToast.getTextOfLatestToast());
		assertEquals(members.allMembers.size(), members.memberAdapter.getCount());
	}

	/** Messages tab: an empty message is refused; a sent one goes out by AddTopic and shows in the list. */
	@Test
	public void messageSentAppearsInList() throws Exception {
		AirMeetingDetailActivity details = open(createMeeting("讨论"), 1);
		// the core service runs the request queue that carries AddTopic
		ServiceController<BusinessService> queue = Robolectric.buildService(BusinessService.class).create();
		SignedIn.waitFor(() -> details.currentFragment instanceof MeetingDetailMsgFragment && details.currentFragment.getView() != null);
		MeetingDetailMsgFragment messages = (MeetingDetailMsgFragment) details.currentFragment;
		int before = messages.messageAdapter.getCount();
		EditText text = (EditText) messages.getView().findViewById(R.id.text_edittext);
		messages.getView().findViewById(R.id.send_btn).performClick();
		assertEquals(details.getString(R.string.INFO_SEND_CONTENT_ISEMPTY), ShadowToast.getTextOfLatestToast());
		assertEquals(before, messages.messageAdapter.getCount());

		text.setText("会前请看材料");
		messages.getView().findViewById(R.id.send_btn).performClick();
		SignedIn.waitFor(() -> messages.messageAdapter.getCount() == before + 1);
		assertEquals("", text.getText().toString());

		// once sent (AddTopic answered), collected from its menu (collect_resource), it shows in the abstract (collect_resource_list)
		SignedIn.waitFor(() -> messages.messageAdapter.getMessage(before).state == 1);
		ListView rows = (ListView) messages.messageList.getRefreshableView();
		View row = messages.messageAdapter.getView(before, null, rows);
		rows.addFooterView(row);
		row.findViewById(R.id.meeting_msg_item_right).findViewById(R.id.content_layout).performLongClick();
		MsgPopupMenu.getInstance(details, details.userManager).popup.getContentView().findViewById(R.id.btn_save_in_abstract).performClick();
		SignedIn.waitFor(() -> "收藏成功 :)".equals(ShadowToast.getTextOfLatestToast()));
		details.switchFragment(41);
		MeetingAbstractFragment summary = (MeetingAbstractFragment) details.currentFragment;
		SignedIn.waitFor(() -> summary.cursor != null && summary.cursor.getCount() > 0);
		boolean listed = false;
		for (int i = 0; summary.cursor.moveToPosition(i); i++)
			listed |= "会前请看材料".equals(summary.cursor.getString(summary.cursor.getColumnIndex("res_content")));
		assertTrue(listed);
		queue.destroy();
	}

	/** The options popup's entries show their words; settings opened from it save a new title (meeting_place_change), which the title bar then shows. */
	@Test
	public void optionsShowEntriesAndSettingsChangeTitle() throws Exception {
		AirMeetingDetailActivity details = open(createMeeting("旧题"), 2);
		SignedIn.waitFor(() -> details.currentFragment instanceof MeetingOverviewFragment2 && details.currentFragment.getView() != null);
		TextView title = (TextView) details.findViewById(R.id.airmeet_title_layout).findViewById(R.id.title);
		assertEquals("旧题", title.getText().toString());
		details.findViewById(R.id.airmeet_title_layout).findViewById(R.id.set).performClick();
		View options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("设置", ((TextView) ((android.view.ViewGroup) options.findViewById(R.id.pw_setting_layout)).getChildAt(0)).getText().toString());
		assertEquals("摘要", ((TextView) ((android.view.ViewGroup) options.findViewById(R.id.pw_abstract_layout)).getChildAt(0)).getText().toString());
		options.findViewById(R.id.pw_setting_layout).performClick();
		SignedIn.waitFor(() -> details.currentFragment instanceof MeetingDetailSettingFragment && details.currentFragment.getView() != null);
		View settings = details.currentFragment.getView();
		((EditText) settings.findViewById(R.id.meeting_title)).setText("新题");
		settings.findViewById(R.id.save_btn).performClick();
		SignedIn.waitFor(() -> "新题".equals(details.userManager.meetingService.findMeetingPlace(details.meeting.meetingId).title));
		SignedIn.waitFor(() -> "新题".equals(title.getText().toString()));
	}

	/** A reminder set from the messages tab (add_alarm_layout, then save with the toggle on) is scheduled at the picked time. */
	@Test
	public void reminderSetFromDetailsIsScheduled() throws Exception {
		AirMeetingDetailActivity details = open(createMeeting("提醒"), 1);
		SignedIn.waitFor(() -> details.currentFragment instanceof MeetingDetailMsgFragment && details.currentFragment.getView() != null);
		details.currentFragment.getView().findViewById(R.id.add_alarm_layout).performClick();
		details.getSupportFragmentManager().executePendingTransactions();
		AlarmTimePickerDialog picker = (AlarmTimePickerDialog) details.getSupportFragmentManager().findFragmentByTag("df");
		picker.alarmToggle.setChecked(true);
		picker.getView().findViewById(R.id.save_btn).performClick();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) details.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(picker.calendar.getTimeInMillis(), alarm.triggerAtTime);
	}

	/** Overview: the dial-in number and the user's own dial code, the member count, the call controls hidden while locked; the title bar's button opens the options (settings, abstract). */
	@Test
	public void overviewShowsDialInAndOptionsOpen() throws Exception {
		int meetingId = createMeeting("概览");
		AirMeetingDetailActivity details = open(meetingId, 2);
		SignedIn.waitFor(() -> details.currentFragment instanceof MeetingOverviewFragment2 && details.currentFragment.getView() != null);
		View overview = details.currentFragment.getView();
		String code = details.userManager.meetingService.findActorByPhone(meetingId, "13800000000").dialCode;
		assertEquals(details.getString(R.string.qm_enter_other_phone_num, "10000", code), ((TextView) overview.findViewById(R.id.tv_meeting_phone_num)).getText().toString());
		assertEquals(details.getString(R.string.qm_meeting_user_, "1"), ((TextView) overview.findViewById(R.id.tv_meeting_people)).getText().toString());
		// a locked meeting hides the call buttons and the calling-type log; unlocked, they show again
		MeetingOverviewFragment2 shown = (MeetingOverviewFragment2) details.currentFragment;
		shown.meeting.locked = 1;
		shown.handler.handleMessage(android.os.Message.obtain(shown.handler, 2));
		assertEquals(View.GONE, shown.callingTypeLog.getVisibility());
		shown.meeting.locked = 0;
		shown.handler.handleMessage(android.os.Message.obtain(shown.handler, 2));
		assertEquals(View.VISIBLE, shown.callingTypeLog.getVisibility());
		assertEquals(View.VISIBLE, overview.findViewById(R.id.qm_in_call_text).getVisibility());
		details.findViewById(R.id.airmeet_title_layout).findViewById(R.id.set).performClick();
		View options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		options.findViewById(R.id.pw_setting_layout).performClick();
		assertTrue(details.currentFragment instanceof MeetingDetailSettingFragment);
	}

	/** Overview of a meeting not yet started: under the call buttons, the time left until its start (距开始, hours and minutes). */
	@Test
	public void overviewShowsTimeLeftBeforeStart() throws Exception {
		AirMeetingDetailActivity details = open(createMeeting("倒计时"), 2);
		SignedIn.waitFor(() -> details.currentFragment instanceof MeetingOverviewFragment2 && details.currentFragment.getView() != null);
		TextView left = (TextView) details.currentFragment.getView().findViewById(R.id.tv_meeting_calling_type_log);
		assertTrue(left.getText().toString(), left.getText().toString().matches("距开始\\d\\d小时\\d\\d分"));
	}

	/** Members tab: an unregistered member added (meeting_place_change_actor) opens the screen that texts it the code. */
	@Test
	public void addedUnregisteredMemberIsTexted() throws Exception {
		AirMeetingDetailActivity details = open(createMeeting("加人"), 0);
		SignedIn.waitFor(() -> details.currentFragment instanceof AirMeetingTimeUsersFragment && details.currentFragment.getView() != null);
		ArrayList<MeetingUser> picked = new ArrayList<MeetingUser>();
		picked.add(new MeetingUser(0, "钱八", null, "13900000123"));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		details.currentFragment.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("checked_contact_key", picked));
		SignedIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		MeetingCreatedSendActivity send = Robolectric.buildActivity(MeetingCreatedSendActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("13900000123", send.unsendUsers.get(0).phone);
	}

	/** Drawn as a phone shows it: the title bar, the overview and the bottom tabs show; a tap at the options button's place opens the options, whose entries show, and one at 设置's place opens the settings. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void detailsAndOptionsDrawnAndTapped() throws Exception {
		AirMeetingDetailActivity details = open(createMeeting("画面"), 2);
		SignedIn.waitFor(() -> details.currentFragment instanceof MeetingOverviewFragment2 && details.currentFragment.getView() != null);
		View root = details.getWindow().getDecorView();
		Bitmap screen = Drawn.draw(root, "meeting_details");
		Drawn.assertShown(screen, root, R.id.title, R.id.set, R.id.tv_meeting_time, R.id.tv_meeting_phone_num, R.id.layout_airmeet_meet_homepage, R.id.layout_airmeet_exchange_share, R.id.layout_airmeet_actor, R.id.layout_airmeet_homepage);
		Drawn.tap(root.findViewById(R.id.set));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View options = popup.getContentView();
		Bitmap shown = Drawn.draw(options.getRootView(), "meeting_details_options");
		Drawn.assertShown(shown, options, R.id.pw_setting_layout, R.id.pw_abstract_layout);
		Drawn.tap(options.findViewById(R.id.pw_setting_layout));
		assertTrue(details.currentFragment instanceof MeetingDetailSettingFragment);
	}

	/** A finger drags the wheel up by one item and lets go: it turns to the next item. */
	private static void turnByFinger(View wheel) {
		Rect at = Drawn.place(wheel);
		long t = SystemClock.uptimeMillis();
		float x = at.exactCenterX(), y = at.exactCenterY(), up = at.height() / 4f;
		View root = wheel.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - up, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - up, 0));
	}

	private static int stored(AirMeetingDetailActivity details, int field) {
		Calendar start = Calendar.getInstance();
		start.setTime(details.userManager.meetingService.findMeetingPlace(details.meeting.meetingId).startTime);
		return start.get(field);
	}

	/** A finger on save, then the reply's toast 成功修改会议信息, as a person sees the change saved. */
	private static void savedSeen(View save) throws Exception {
		int shown = ShadowToast.shownToastCount();
		Drawn.tap(save);
		SignedIn.waitFor(() -> ShadowToast.shownToastCount() > shown && "成功修改会议信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Drawn as a phone shows them, the settings page, the messages tab's 设置 and its reminder picker hold their wheels in rows above their buttons: for two meetings, the second next year, a finger turns the start's minute on the settings page and saves it (meeting_place_change), which the store and the overview show, turns it again in 设置 and saves it, its year kept, and saves the reminder, its toggle on for the new time's, which is scheduled and stored. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void timesAndRemindersSetByFinger() throws Exception {
		for (String name : new String[] { "周会", "月会" }) {
			AirMeetingDetailActivity details = open(createMeeting(name, name.equals("月会") ? 400 : 0), 2);
			SignedIn.waitFor(() -> details.currentFragment instanceof MeetingOverviewFragment2 && details.currentFragment.getView() != null);
			int year = stored(details, Calendar.YEAR);
			View root = details.getWindow().getDecorView();
			Drawn.tap(root.findViewById(R.id.set));
			Drawn.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pw_setting_layout));
			View settings = details.currentFragment.getView();
			Drawn.assertShown(Drawn.draw(root, "meeting_settings"), settings, R.id.month, R.id.day, R.id.hour, R.id.mins, R.id.hourss, R.id.minss, R.id.save_btn, R.id.meeting_title);
			int minute = (stored(details, Calendar.MINUTE) + 1) % 60;
			turnByFinger(settings.findViewById(R.id.mins));
			savedSeen(settings.findViewById(R.id.save_btn));
			assertEquals(minute, stored(details, Calendar.MINUTE));
			Drawn.tap(root.findViewById(R.id.layout_airmeet_meet_homepage));
			SignedIn.waitFor(() -> details.currentFragment instanceof MeetingOverviewFragment2 && details.currentFragment.getView() != null);
			assertTrue(((TextView) details.currentFragment.getView().findViewById(R.id.tv_meeting_time)).getText().toString().endsWith(String.format(":%02d", minute)));

			// the messages tab's + then 设置: the minute turned again and saved
			Drawn.tap(root.findViewById(R.id.layout_airmeet_exchange_share));
			SignedIn.waitFor(() -> details.currentFragment instanceof MeetingDetailMsgFragment && details.currentFragment.getView() != null);
			Drawn.tap(root.findViewById(R.id.add_btn));
			Drawn.tap(root.findViewById(R.id.set_meeting_layout));
			details.getSupportFragmentManager().executePendingTransactions();
			View edit = ((DateTimePickerFragment) details.getSupportFragmentManager().findFragmentByTag("df")).getView();
			Drawn.assertShown(Drawn.draw(edit.getRootView(), "meeting_edit_time"), edit, R.id.month, R.id.day, R.id.hour, R.id.mins, R.id.save_btn, R.id.cancel_btn, R.id.meeting_title);
			turnByFinger(edit.findViewById(R.id.mins));
			savedSeen(edit.findViewById(R.id.save_btn));
			assertEquals((minute + 1) % 60, stored(details, Calendar.MINUTE));
			assertEquals(year, stored(details, Calendar.YEAR));

			// 提醒, beside 设置: the toggle on for the reminder that the new time brought, saved
			Drawn.tap(root.findViewById(R.id.add_alarm_layout));
			details.getSupportFragmentManager().executePendingTransactions();
			AlarmTimePickerDialog picker = (AlarmTimePickerDialog) details.getSupportFragmentManager().findFragmentByTag("df");
			View alarm = picker.getView();
			Drawn.assertShown(Drawn.draw(alarm.getRootView(), "meeting_reminder"), alarm, R.id.long_time, R.id.month, R.id.day, R.id.hour, R.id.mins, R.id.save_btn, R.id.cancel_btn, R.id.toggle_btn);
			assertTrue(picker.alarmToggle.isChecked());
			Drawn.tap(alarm.findViewById(R.id.save_btn));
			assertTrue(shadowOf((AlarmManager) details.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream().anyMatch(a -> a.triggerAtTime == picker.calendar.getTimeInMillis()));
			assertTrue(details.userManager.meetingService.findMeetingPlace(details.meeting.meetingId).alarmId > 0);
		}
	}

	/** The messages tab's + then 提醒, tapped by finger: the picker opens drawn on its toggle. */
	private static AlarmTimePickerDialog openReminder(AirMeetingDetailActivity details, String name) throws Exception {
		Drawn.tap(details.getWindow().getDecorView().findViewById(R.id.add_alarm_layout));
		details.getSupportFragmentManager().executePendingTransactions();
		AlarmTimePickerDialog picker = (AlarmTimePickerDialog) details.getSupportFragmentManager().findFragmentByTag("df");
		Drawn.assertShown(Drawn.draw(picker.getView().getRootView(), name), picker.getView(), R.id.toggle_btn, R.id.save_btn);
		return picker;
	}

	/** The reminder picker's toggle shows the meeting's reminder (remind_alarm_id): a coming meeting, reminded at its start, opens it on 提醒：开, one already begun on 关; a reminder saved there shows 开 when the picker opens again, and the store holds that reminder; 关 saved there clears both meetings' reminders from the store and the alarm manager, and the picker opens again on 关. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void reminderPickerShowsTheMeetingsReminder() throws Exception {
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		HttpResult begun = SignedIn.user().meetingService.createMeetingPlace("已开", "", new Date(System.currentTimeMillis() - 3600000), null, actors, false, false, null, false);
		int past = new JSONObject(begun.errorMessage).getInt("meetplaceID");
		for (int id : new int[] { createMeeting("将开"), past }) {
			AirMeetingDetailActivity details = open(id, 2);
			SignedIn.waitFor(() -> details.currentFragment instanceof MeetingOverviewFragment2 && details.currentFragment.getView() != null);
			View root = details.getWindow().getDecorView();
			Drawn.tap(root.findViewById(R.id.layout_airmeet_exchange_share));
			SignedIn.waitFor(() -> details.currentFragment instanceof MeetingDetailMsgFragment && details.currentFragment.getView() != null);
			Drawn.tap(root.findViewById(R.id.add_btn));
			AlarmTimePickerDialog picker = openReminder(details, "meeting_reminder_" + id);
			assertEquals(id == past ? "提醒：关" : "提醒：开", picker.alarmToggle.getText().toString());
			if (id == past) {
				Drawn.tap(picker.getView().findViewById(R.id.toggle_btn));
				Drawn.tap(picker.getView().findViewById(R.id.save_btn));
				picker = openReminder(details, "meeting_reminder_saved");
				assertEquals("提醒：开", picker.alarmToggle.getText().toString());
			}
			int alarmId = details.meeting.alarmId;
			assertTrue(alarmId > 0 && scheduled(details, alarmId));
			assertEquals(alarmId, details.userManager.meetingService.findMeetingPlace(id).alarmId);
			// 关 then 保存: the reminder leaves the store, its alarm is cancelled, and the picker reopens on 关
			Drawn.tap(picker.getView().findViewById(R.id.toggle_btn));
			Drawn.tap(picker.getView().findViewById(R.id.save_btn));
			assertEquals(0, details.userManager.meetingService.findMeetingPlace(id).alarmId);
			assertTrue(!scheduled(details, alarmId));
			assertEquals("提醒：关", openReminder(details, "meeting_reminder_off_" + id).alarmToggle.getText().toString());
		}
	}

	private static boolean scheduled(Activity activity, int alarmId) {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream().anyMatch(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("alarm_id", 0) == alarmId);
	}
}
