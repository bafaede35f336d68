package com.obtanex.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.service.PushMessageHandler;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.chatroom.MeetingSummaryCreateActivity;
import com.obtanex.ui.group.OrgAddressBookTest;
import com.obtanex.ui.setting.BillQueryActivity;
import com.obtanex.ui.uploadcontact.UploadContactTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The multi-party call screen against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

	@Before
	public void signIn() throws Exception {
		SignedIn.user().saveSetting("pay_user1", "1");
	}

	@After
	public void signOut() {
		// the stores are static: the next test's application must not open this one's
		com.obtanex.dal.dao.DaoManager.resetAll();
	}

	static CallFragment open(String... phones) {
		ArrayList<ConferenceCallUserInfo> users = new ArrayList<ConferenceCallUserInfo>();
		for (String phone : phones)
			users.add(new ConferenceCallUserInfo("成员" + phone.substring(9), "", phone, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallActivity.class).putExtra("checked_user_key", users);
		return Robolectric.buildActivity(CallActivity.class, intent).setup().get().callFragment;
	}

	@Test
	public void callWithTwoMembersAddsOneMutesRemovesAndCloses() throws Exception {
		final CallFragment call = open("13900000001", "13900000002");
		assertEquals(3, call.callSession.members.size());
		call.getView().findViewById(R.id.button_layout).performClick();
		SignedIn.waitFor(() -> call.inConference);
		assertEquals(call.getString(R.string.call_talk_no_text), call.cancelButton.getText().toString());

		call.mobileEditText.setText("13900000003");
		call.inputFooter.findViewById(R.id.add_phone_btn).performClick();
		SignedIn.waitFor(() -> call.addedPhones.contains("13900000003"));

		ConferenceCallUserInfo second = (ConferenceCallUserInfo) call.callSession.members.get(1);
		second.state = 2;
		second.talkState = 1;
		call.onClick(tagged(call, second));
		// the stand-in mutes the member and tells the room's creator (appid 30), handed on as PushDispatcher does
		new PushMessageHandler(call.activity.getApplication(), null, call.userSession, null).handleCommand(call.activity, null, 0, lastPush());
		SignedIn.waitFor(() -> ((ConferenceCallUserInfo) call.callSession.members.get(1)).talkState == 2);
		// the stand-in's detail of the meeting (found by its room in the list) reports the member muted
		String lingxi = com.obtanex.util.ConfigReader.getProperty("lingxiapi");
		org.json.JSONArray meetings = new JSONObject(com.obtanex.util.HttpClient.post(lingxi, "f=meeting_place_list&p={}&t=json").errorMessage).getJSONArray("list");
		int meeting = 0;
		for (int i = 0; i < meetings.length(); i++)
			meeting = call.callSession.senderName.equals(meetings.getJSONObject(i).getString("roomid")) ? meetings.getJSONObject(i).getInt("id") : meeting;
		org.json.JSONArray actors = new JSONObject(com.obtanex.util.HttpClient.post(lingxi, "f=meeting_place_detail&p={\"meetplaceID\":" + meeting + "}&t=json").errorMessage)
				.getJSONArray("userlist");
		int muted = 0;
		for (int i = 0; i < actors.length(); i++)
			muted += second.mobile.equals(actors.getJSONObject(i).getString("uMobile")) ? actors.getJSONObject(i).getInt("mutestatus") : 0;
		assertEquals(1, muted);

		ConferenceCallUserInfo third = (ConferenceCallUserInfo) call.callSession.members.get(2);
		CallActionTask hangUp = new CallActionTask(call, third, 1);
		hangUp.execute();
		SignedIn.waitFor(() -> hangUp.getStatus() == android.os.AsyncTask.Status.FINISHED);
		// the server's status push for the hung-up member, handed on as PushDispatcher does
		new PushMessageHandler(call.activity.getApplication(), null, call.userSession, null).handleCommand(call.activity, null, 0,
				new JSONObject().put("action", "userstatus").put("content",
						new JSONObject().put("meetid", call.callSession.senderName).put("phone", "0" + third.mobile).put("callstate", 0)));
		SignedIn.waitFor(() -> third.state != 12);

		new CloseConferenceTask(call).execute();
		SignedIn.waitFor(() -> !call.inConference);
		// the summary offer after closing
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent summary = shadowOf(call.activity).getNextStartedActivity();
		assertEquals(MeetingSummaryCreateActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals(3, summary.getParcelableArrayListExtra("request_choose_contacts").size());
		// the stand-in's room holds the members but the removed one
		call.userSession.conferenceCallService.fetchTalkRecords(1, 20);
		String room = ((com.obtanex.dal.model.GroupInfo) call.userSession.conferenceCallService.loadTalkRecords(1, 20, "").get(0)).notice;
		assertTrue(room.contains(second.mobile) && !room.contains(third.mobile));
	}

	/** The last push the stand-in holds for its signed-in user. */
	static JSONObject lastPush() throws Exception {
		String lingxi = com.obtanex.util.ConfigReader.getProperty("lingxiapi"), push = com.obtanex.util.ConfigReader.getProperty("userpushapi");
		// the stand-in's signed-in user is its demo user (13800000000, password 123456), signed in as LoginTask does
		int uid = new JSONObject(com.obtanex.util.HttpClient.post(lingxi, "f=chkUser&p=" + com.obtanex.util.RsaEncryptor.encryptRsa(
				new JSONObject().put("username", "13800000000").put("pass", com.obtanex.util.SignHelper.sign("123456")).toString()) + "&t=json").errorMessage).getInt("uid");
		org.json.JSONArray rt = new org.json.JSONArray();
		for (int i = 0; i < 50 && rt.length() == 0; i++) {
			Thread.sleep(200);
			rt = new JSONObject(com.obtanex.util.HttpClient.post(push, "f=getPush&p={\"uid\":" + uid + "}&t=json").errorMessage).getJSONArray("rt");
		}
		return new JSONObject(rt.getJSONObject(rt.length() - 1).getString("Description"));
	}

	static android.view.View tagged(CallFragment call, ConferenceCallUserInfo member) {
		android.view.View v = new android.view.View(call.activity);
		v.setId(R.id.talk_layout);
		v.setTag(member);
		return v;
	}

	/** Drawn as a phone lays it out, the call records show their title, entries and list, and on the first run the guide with its button. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void recordsShowTheirControls() throws Exception {
		SignedIn.user();
		CallRecordFragmentActivity records = Robolectric.buildActivity(CallRecordFragmentActivity.class).setup().get();
		Bitmap bmp = Drawn.draw(records.getWindow().getDecorView(), "call-records");
		Drawn.assertShown(bmp, records.getWindow().getDecorView(), R.id.title_layout, R.id.group_layout, R.id.chatroom_layout, R.id.pull_refresh_list, R.id.guide_start);
		assertEquals(records.findViewById(R.id.guide_layout).isShown(), records.findViewById(R.id.guide_start).isShown());
	}

	/** Drawn as a phone lays it out, the phone-contact picker shows its field and button; while a search is typed, its results or its empty text lie over the full list, and a finger picks a result. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void phoneContactPickerShowsItsControls() throws Exception {
		SignedIn.user();
		Robolectric.setupContentProvider(UploadContactTest.AddressBook.class, "com.android.contacts");
		CallChoosePhoneContactActivity picker = Robolectric.buildActivity(CallChoosePhoneContactActivity.class).setup().get();
		SignedIn.waitFor(() -> picker.searchAdapter != null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = picker.getWindow().getDecorView();
		Bitmap bmp = Drawn.draw(root, "phone-contact-picker");
		Drawn.assertShown(bmp, root, R.id.title_layout, R.id.title, R.id.search, R.id.submit, R.id.list_view);
		assertFalse(picker.findViewById(R.id.search_layout).isShown() || picker.findViewById(R.id.clear_search_content).isShown());
		View secondRow = picker.listView.getChildAt(1);

		((EditText) picker.findViewById(R.id.search)).setText("李");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		bmp = Drawn.draw(root, "phone-contact-search");
		Drawn.assertShown(bmp, root, R.id.search_list_view);
		// the one result lies where the list's first row was; the list's other rows don't show under it
		assertEquals(1, picker.searchListView.getChildCount());
		assertEquals(1, Drawn.colours(bmp, secondRow));
		Drawn.tap(picker.searchListView.getChildAt(0));
		assertTrue(picker.selectedMap.containsKey("13900000012"));

		((EditText) picker.findViewById(R.id.search)).setText("刘");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		bmp = Drawn.draw(root, "phone-contact-search-empty");
		Drawn.assertShown(bmp, root, R.id.empty_view);
		assertEquals(1, Drawn.colours(bmp, secondRow));

		((EditText) picker.findViewById(R.id.search)).setText("");
		Drawn.tap(picker.findViewById(R.id.submit));
		ArrayList<contactinfo> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("request_choose_contacts");
		assertEquals("李四", picked.get(0).name);
		assertEquals(1, picked.size());
	}

	/** Drawn and tapped by finger, the group-member picker: no letter bar, which nothing indexes here; two members picked, a third tapped twice by mistake, come back by 确定. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void groupMembersPickedByFinger() throws Exception {
		OrgAddressBookTest.saveGroup(3);
		CallChooseGroupContactActivity picker = Robolectric.buildActivity(CallChooseGroupContactActivity.class).setup().get();
		Bitmap bmp = Drawn.draw(picker.getWindow().getDecorView(), "group-contact-picker");
		assertEquals(0, Drawn.colours(bmp, picker.findViewById(R.id.letter_search)));
		for (int row : new int[] { 0, 1, 1, 2 })
			Drawn.tap(((ListView) picker.findViewById(R.id.list_view)).getChildAt(row));
		Drawn.tap(picker.findViewById(R.id.submit));
		ArrayList<String> names = new ArrayList<String>();
		for (contactinfo c : shadowOf(picker).getResultIntent().<contactinfo>getParcelableArrayListExtra("request_choose_contacts"))
			names.add(c.name);
		names.sort(null);
		assertEquals("[组员4, 组员6]", names.toString());
	}

	@Test
	public void recordRedialsItsMembers() throws Exception {
		ArrayList<ConferenceCallUserInfo> members = new ArrayList<ConferenceCallUserInfo>();
		members.add(new ConferenceCallUserInfo("我", "", "13800000000", 1));
		members.add(new ConferenceCallUserInfo("成员1", "", "13900000001", 0));
		com.obtanex.bll.meeting.UserManager user = SignedIn.user();
		user.conferenceCallService.createMeeting(members, true, false);
		String room = user.conferenceCallService.getLatestMeeting().senderName;
		// that call ends and a later one runs: the list shows the running call on top, not among the records
		user.conferenceCallService.closeMeeting(user.conferenceCallService.getLatestMeeting());
		members.set(1, new ConferenceCallUserInfo("成员2", "", "13900000002", 0));
		user.conferenceCallService.createMeeting(members, true, false);

		// the records screen fetches the stand-in's records (talkcord) as it opens
		CallRecordFragmentActivity records = Robolectric.buildActivity(CallRecordFragmentActivity.class).setup().get();
		CallRecordFragment fragment = (CallRecordFragment) records.getSupportFragmentManager().findFragmentById(R.id.call_record_fragment);
		SignedIn.waitFor(() -> fragment.recordList.size() > 1);
		int last = 1;
		while (!room.equals(((com.obtanex.dal.model.GroupInfo) fragment.recordList.get(last)).groupName))
			last++;
		android.view.View recall = new android.view.View(records);
		recall.setId(R.id.recall_btn);
		recall.setTag(last);
		fragment.onClick(recall);
		Intent next = org.robolectric.Shadows.shadowOf(records).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(((ArrayList) next.getSerializableExtra("checked_user_key")).isEmpty());

		// the record's detail redials its members by their numbers
		com.obtanex.ui.setting.CallRecordDetailActivity detail = Robolectric.buildActivity(com.obtanex.ui.setting.CallRecordDetailActivity.class,
				new Intent().putExtra("room_id", ((com.obtanex.dal.model.GroupInfo) fragment.recordList.get(last)).groupName)).setup().get();
		detail.findViewById(R.id.submit_btn).performClick();
		ArrayList<ConferenceCallUserInfo> redialed = (ArrayList) org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity().getSerializableExtra("checked_user_key");
		assertEquals("13800000000", redialed.get(0).mobile);
		assertEquals("13900000001", redialed.get(1).mobile);
	}

	@Test
	public void balanceShowsAndOpensTheBills() throws Exception {
		final CallFragment call = open("13900000001", "13900000002");
		SignedIn.waitFor(() -> !call.busy);
		android.view.View own = call.adapter.getView(0, null, call.listView);
		assertEquals(call.getString(R.string.call_remainder_times, 0), ((TextView) own.findViewById(R.id.phone)).getText().toString());
		call.roundButtonLayout.findViewById(R.id.query_layout).performClick();
		assertEquals(BillQueryActivity.class.getName(), shadowOf(call.activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void membersWithoutTheAppAreTextedTheInvitation() throws Exception {
		SignedIn.textingPhone();
		final com.obtanex.bll.meeting.UserManager user = SignedIn.user();
		// the ad list, stored as the push dispatcher stores the getadlist answer
		String ads = com.obtanex.util.HttpClient.post(com.obtanex.util.ConfigReader.getProperty("lingxiapi"), "f=getadlist&p={}&t=json").errorMessage;
		user.setAdJson(new org.json.JSONObject(ads).getString("rt"));
		final CallFragment call = open("13900000021", "13900000022");
		call.checkBox.setChecked(true);
		call.getView().findViewById(R.id.button_layout).performClick();
		SignedIn.waitFor(() -> call.inConference);
		assertEquals("13900000022", SignedIn.lastTextTo());
	}

	@Test
	public void typedNumberWithLettersIsRefused() {
		CallFragment call = open("13900000001", "13900000002");
		call.mobileEditText.setText("139abc");
		call.inputFooter.findViewById(R.id.add_phone_btn).performClick();
		assertEquals(call.getString(R.string.INFO_REGIST_CHECK_MOBILE), ShadowToast.getTextOfLatestToast());
		assertEquals(3, call.callSession.members.size());
		// a member without a number: the round call button names him instead of calling
		call.callSession.members.add(new ConferenceCallUserInfo("无号", "", null, 0));
		call.roundButtonClickListener.onClick(call.roundButtonLayout.findViewById(R.id.call_round_bottom_btn));
		assertEquals(call.getString(R.string._no_mobile_uncall, "无号 "), ShadowToast.getTextOfLatestToast());
	}
}
