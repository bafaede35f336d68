package com.obtanex.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.ConfirmSendDialog;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.company.Session;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The organisation address book: its groups fetched when it opens (61481); members of a role account and of a group messaged two at a time; the group chat room. */
@RunWith(RobolectricTestRunner.class)
public class OrgAddressBookTest {

	/** The push id is static: left set, the next test's application binds the push service before Session.signIn can hand it out. */
	@After
	public void signOut() {
		AppContext.getInstance().setPushId(0);
	}

	/** Checks two rows from the first given position by a finger's tap at each row's name, drawn as a phone lays it out, and sends the text typed in the send bar's field (the row's free width between + and 发送) as a separate message to each; in the confirm dialog 短信 tapped for the first shows alone in its row while the second keeps 对讲. */
	static void sendToTwo(Activity members, int first, String name) throws Exception {
		ListView list = (ListView) members.findViewById(R.id.listview);
		View root = members.getWindow().getDecorView();
		EditText field = (EditText) members.findViewById(R.id.edittext);
		Drawn.assertShown(Drawn.draw(root, name), root, R.id.voice_btn, R.id.add_btn, R.id.edittext, R.id.send_btn);
		Rect add = Drawn.place(members.findViewById(R.id.add_btn)), send = Drawn.place(members.findViewById(R.id.send_btn));
		assertEquals(Arrays.asList(add.right, send.left, root.getWidth()), Arrays.asList(Drawn.place(field).left, Drawn.place(field).right, send.right));
		for (int i = first; i < first + 2; i++)
			Drawn.tap(list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.user_name));
		Bitmap bmp = Drawn.draw(root, name + "-checked");
		for (int i = first; i < first + 2; i++) {
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			assertTrue(((Checkable) row.findViewById(android.R.id.checkbox)).isChecked());
			Drawn.assertShown(bmp, row, android.R.id.checkbox);
		}
		Drawn.tap(field);
		assertTrue(field.isFocused());
		field.setText("下午三点开会");
		Drawn.tap(members.findViewById(R.id.send_btn));
		ConfirmSendDialog dialog = confirm(members, true);
		ListView two = (ListView) dialog.findViewById(R.id.member_list);
		// the second member is seen once the list is swiped up
		for (int i = 0; i < 2; i++, two.setSelection(1), shadowOf(Looper.getMainLooper()).idle()) {
			bmp = Drawn.draw(dialog.getWindow().getDecorView(), name + "-confirm" + i);
			View row = two.getChildAt(i - two.getFirstVisiblePosition());
			assertEquals(i == 1, ((Checkable) row.findViewById(R.id.talker_btn)).isChecked());
			assertEquals(i == 0, ((Checkable) row.findViewById(R.id.sms_btn)).isChecked());
			Drawn.assertShown(bmp, row, R.id.user_name, R.id.talker_btn, R.id.sms_btn);
		}
		Drawn.tap(dialog.findViewById(R.id.submit_btn));
		shadowOf(members).receiveResult(shadowOf(members).getNextStartedActivityForResult().intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	/** The confirm dialog that the members' screen opened, 群发 tapped by finger, and 短信 for the first member when asked. */
	static ConfirmSendDialog confirm(Activity members, boolean sms) {
		Intent confirm = shadowOf(members).peekNextStartedActivityForResult().intent;
		ConfirmSendDialog dialog = Robolectric.buildActivity(ConfirmSendDialog.class, confirm).setup().get();
		Drawn.tap(dialog.findViewById(R.id.group_send));
		if (sms)
			Drawn.tap(((ListView) dialog.findViewById(R.id.member_list)).getChildAt(0).findViewById(R.id.sms_btn));
		return dialog;
	}

	/** A company group with a chat room and two members, opened from the address book. */
	static GroupUserActivity openGroup() {
		saveGroup(2);
		AccountActivity book = Robolectric.buildActivity(AccountActivity.class, new Intent().putExtra("comp_id", 61)).setup().get();
		((ListView) book.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(GroupUserActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
	}

	/** Saves company group 研发部 (62, chat room 63) with members 组员4, 组员5, ... at 1391000000 and their uid. */
	public static void saveGroup(int members) {
		AdGroup group = new AdGroup();
		group.compId = 61;
		group.groupId = 62;
		group.groupName = "研发部";
		group.func = 1;
		group.chatroomId = 63;
		group.members = new ArrayList<AdGroupUser>();
		for (int uid = 4; uid < 4 + members; uid++) {
			AdGroupUser member = new AdGroupUser();
			member.groupId = 62;
			member.uid = uid;
			member.name = "组员" + uid;
			member.mobile = "1391000000" + uid;
			group.members.add(member);
		}
		DaoManager.getGroupDao().saveAdGroup(group);
	}

	@Test
	public void organisationGroupsFetchedWhenTheBookOpens() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("组织"));
		int compId = user.companyManager.getCompanyById(1).compId;
		ArrayList<CompanyMember> two = new ArrayList<CompanyMember>();
		for (int uid = 4; uid <= 5; uid++) {
			CompanyMember m = new CompanyMember();
			m.uid = uid;
			m.uname = "组员" + uid;
			m.phone = "1390000000" + uid;
			two.add(m);
		}
		assertTrue(user.companyManager.createCompanyGroup(compId, "研发部", two).startsWith("1_"));
		ServiceController<BusinessService> service = Robolectric.buildService(BusinessService.class).create();

		AccountActivity book = Robolectric.buildActivity(AccountActivity.class, new Intent().putExtra("comp_id", compId)).setup().get();
		ListView groups = (ListView) book.findViewById(R.id.listview);
		Session.waitFor(() -> groups.getAdapter().getCount() == 1);
		groups.performItemClick(null, 0, 0);
		GroupUserActivity members = Robolectric.buildActivity(GroupUserActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
		assertEquals(3, ((ListView) members.findViewById(R.id.listview)).getCount());
		service.destroy();
	}

	/** A role account's members listed, each with 打电话 and 名片 (which opens the member) but no 发送文件, which nothing handles (files go by the send bar's 文件); texts go to their numbers and pushes carry their names: 成员2 (短信) and 成员3 texted together and called by 呼叫, a file by the send bar's 文件 sent to both and then to 成员2 alone, and a text to 成员2 alone, who keeps 短信. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void accountMembersTextedAtTheirNumbers() throws Exception {
		UserManager user = Session.signIn();
		SignedIn.textingPhone();
		UserInfo role = new UserInfo();
		role.compId = 51;
		role.licenseId = 52;
		role.licenseName = "客服";
		role.type = 1;
		role.users = new ArrayList<RoleAccountUser>();
		for (int uid = 2; uid <= 3; uid++) {
			RoleAccountUser member = new RoleAccountUser();
			member.licenseId = 52;
			member.uid = uid;
			member.name = "成员" + uid;
			member.mobile = "1391000010" + uid;
			role.users.add(member);
		}
		DaoManager.getRoleAccountDao().insertRoleAccountWithUsers(role);

		AccountActivity book = Robolectric.buildActivity(AccountActivity.class, new Intent().putExtra("comp_id", 51)).setup().get();
		ListView accounts = (ListView) book.findViewById(R.id.listview);
		assertEquals(1, accounts.getAdapter().getCount());
		// the book has no send bar and no 呼叫, which only its member screens handle
		Bitmap bmp = Drawn.draw(book.getWindow().getDecorView(), "org-book");
		assertEquals(Arrays.asList(0, 0), Arrays.asList(Drawn.colours(bmp, book.findViewById(R.id.send_bar)), Drawn.colours(bmp, book.findViewById(R.id.fun_bar_call_layout))));
		accounts.performItemClick(null, 0, 0);
		AccountUsersActivity members = Robolectric.buildActivity(AccountUsersActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
		ListView list = (ListView) members.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		bmp = Drawn.draw(members.getWindow().getDecorView(), "account-members");
		for (int i = 0; i < 2; i++) {
			Drawn.assertShown(bmp, list.getChildAt(i), R.id.phone, R.id.contact);
			assertEquals(0, Drawn.colours(bmp, list.getChildAt(i).findViewById(R.id.send_file)));
		}
		// a row's own button keeps its click
		Drawn.tap(list.getChildAt(0).findViewById(R.id.contact));
		AccountUserInfoActivity info = Robolectric.buildActivity(AccountUserInfoActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
		assertEquals("成员2", ((TextView) info.findViewById(R.id.name_content)).getText().toString());
		sendToTwo(members, 0, "account-members");
		assertEquals("下午三点开会", user.topicService.findTopic(52, 2).message);
		// 呼叫 calls the two ticked
		Drawn.tap(members.findViewById(R.id.fun_bar_call_layout));
		assertEquals("13910000102 13910000103", ((ArrayList<ConferenceCallUserInfo>) shadowOf(members).getNextStartedActivity().getSerializableExtra("checked_user_key"))
				.stream().map(u -> u.mobile).collect(Collectors.joining(" ")));
		Drawn.tap(members.findViewById(R.id.add_btn));
		for (int n = 2; n > 0; n--) {
			Drawn.tap(members.findViewById(R.id.send_bar_add_file_btn));
			shadowOf(members).receiveResult(shadowOf(members).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "/sdcard/纪要.doc"));
			if (n == 2) {
				ConfirmSendDialog dialog = confirm(members, false);
				Drawn.tap(dialog.findViewById(R.id.submit_btn));
				shadowOf(members).receiveResult(shadowOf(members).getNextStartedActivityForResult().intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
				Drawn.tap(list.getChildAt(1).findViewById(R.id.user_name));
			}
		}
		((EditText) members.findViewById(R.id.edittext)).setText("明早九点");
		Drawn.tap(members.findViewById(R.id.send_btn));
		assertEquals(Arrays.asList("13910000102", "13910000102"), shadowOf(members.getContentResolver()).getInsertStatements().stream()
				.filter(s -> s.getUri().toString().equals("content://sms/sent")).map(s -> s.getContentValues().getAsString("address")).collect(Collectors.toList()));
		// the queued pushes: 成员3's text, the file to both and to 成员2
		List<String> names = new ArrayList<String>();
		for (Object queued : DaoManager.getRequestQueueDao().listPendingRange(0, 50))
			for (Matcher m = Pattern.compile("\"uname\":\"([^\"]*)").matcher(((httpreqinfo) queued).data); m.find();)
				names.add(m.group(1));
		names.sort(null);
		assertEquals(Arrays.asList("成员2", "成员2", "成员3", "成员3"), names);
	}

	/** Two group members messaged together by finger: 短信 chosen for the first texts him at his number, the second's message is queued as a push (AddTopic). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void smsChosenForOneOfTwoMembersTextsHim() throws Exception {
		UserManager user = Session.signIn();
		SignedIn.textingPhone();
		GroupUserActivity members = openGroup();
		assertEquals(3, ((ListView) members.findViewById(R.id.listview)).getCount());
		sendToTwo(members, 1, "group-contact-members");
		assertEquals("下午三点开会", user.topicService.findTopic(10001, 4).message);
		assertEquals("13910000004", SignedIn.lastTextTo());
		assertNull(DaoManager.getRequestQueueDao().findByRidStatusAndBid(user.topicService.findTopic(10001, 4).id, 0xF003, 0));
		assertNotNull(DaoManager.getRequestQueueDao().findByRidStatusAndBid(user.topicService.findTopic(10001, 5).id, 0xF003, 0));
	}

	@Test
	public void chatroomShowsSentMessage() throws Exception {
		UserManager user = Session.signIn();
		GroupUserActivity members = openGroup();
		((ListView) members.findViewById(R.id.listview)).performItemClick(members.chatRoomHeader, 0, 0);
		GroupChatroomActivity room = Robolectric.buildActivity(GroupChatroomActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
		((EditText) room.findViewById(R.id.edittext)).setText("大家好");
		room.findViewById(R.id.send_btn).performClick();
		assertEquals(1, room.adapter.getCount());
		View row = room.adapter.getView(0, null, null);
		assertEquals("大家好", ((TextView) row.findViewById(R.id.content)).getText().toString());
		// it goes to the server as text (AddTopic's Content), not as a file to upload, and the server's id comes back
		httpreqinfo sent = DaoManager.getRequestQueueDao().findByRidStatusAndBid(room.topics.get(0).id, 0xF003, 0);
		assertEquals("string", sent.type);
		assertTrue(sent.data.contains("\"Content\":\"大家好\""));
		ServiceController<BusinessService> queue = Robolectric.buildService(BusinessService.class).create();
		Session.waitFor(() -> user.topicService.getTopic(room.topics.get(0).id).sid > 0);
		queue.destroy();
	}

	/** A file 组员4 posted in the chat room, tapped, is fetched into the received-files folder under its own name. */
	@Test
	public void fileFromAMemberTappedIsFetchedUnderItsName() throws Exception {
		Session.signIn();
		GroupUserActivity members = openGroup();
		((ListView) members.findViewById(R.id.listview)).performItemClick(members.chatRoomHeader, 0, 0);
		Intent open = shadowOf(members).getNextStartedActivity();
		// the file is kept on the server, and 组员4's message in the room (63) holds its address
		File kept = new File(members.getCacheDir(), "minutes.txt");
		Files.write(kept.toPath(), "周五前交".getBytes(StandardCharsets.UTF_8));
		Map files = new HashMap();
		files.put("file", kept);
		String url = new JSONObject(HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=AppendUpload&p={}&t=json", files, 30000).errorMessage).getString("url");
		com.obtanex.dal.model.topicinfo message = new com.obtanex.dal.model.topicinfo();
		message.tid = 63;
		message.flag = 1;
		message.createUid = 10004;
		message.recordType = 9;
		message.message = url + "/minutes.txt";
		DaoManager.getTopicDao().insertTopic(message);

		GroupChatroomActivity room = Robolectric.buildActivity(GroupChatroomActivity.class, open).setup().get();
		room.adapter.getView(0, null, null).findViewById(R.id.content).performClick();
		Session.waitFor(() -> room.topics.get(0).fileLocalPath != null);
		File got = new File(room.topics.get(0).fileLocalPath);
		assertEquals(new File(room.getDownloadDirectory(), "minutes.txt"), got);
		assertEquals("周五前交", new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void chatroomLoadsOlderMessagesWithoutRepeatingOne() throws Exception {
		Session.signIn();
		GroupUserActivity members = openGroup();
		((ListView) members.findViewById(R.id.listview)).performItemClick(members.chatRoomHeader, 0, 0);
		Intent open = shadowOf(members).getNextStartedActivity();
		// 30 messages in the room (63), stored one after another
		for (int i = 0; i < 30; i++, Thread.sleep(3)) {
			com.obtanex.dal.model.topicinfo message = new com.obtanex.dal.model.topicinfo();
			message.tid = 63;
			message.flag = 1;
			message.message = "消息" + i;
			DaoManager.getTopicDao().insertTopic(message);
		}
		GroupChatroomActivity room = Robolectric.buildActivity(GroupChatroomActivity.class, open).setup().get();
		// each pull loads the next ten older ones
		for (int pull = 0; pull < 2; pull++) {
			int shown = 20 + 10 * pull;
			new ChatroomRefreshListener(room).onRefresh(null);
			Session.waitFor(() -> room.topics.size() == shown);
		}
		assertEquals(30, room.topics.stream().mapToInt(t -> t.id).distinct().count());
		assertEquals("消息0", room.topics.get(0).message);
	}
}
