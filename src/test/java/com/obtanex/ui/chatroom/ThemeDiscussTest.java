package com.obtanex.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.bll.service.MessageDispatcher;
import com.obtanex.common.widget.MultiDirectionSlidingDrawer;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.dialog.NewDialogActivityTest;

import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Topic discussions, from the main screen's side menu. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDiscussTest {

	@Before
	public void signIn() throws Exception {
		SignedIn.user();
	}

	@After
	public void signOut() {
		DaoManager.resetAll();
	}

	public static contactinfo contact(int uid, String name) {
		contactinfo c = new contactinfo();
		c.sid = uid;
		c.name = name;
		c.isReg = 1;
		return c;
	}

	@Test
	public void topicForTwoContactsShowsInTheListAndOpens() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.theme_discuss).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ThemeDiscussFragment list = (ThemeDiscussFragment) main.getCurrentFragment();

		list.getView().findViewById(R.id.set_text).performClick();
		Intent create = shadowOf(main).getNextStartedActivity();
		ArrayList<contactinfo> two = new ArrayList<contactinfo>();
		two.add(contact(2, "张三"));
		two.add(contact(3, "李四"));
		ThemeDiscussCreateActivity creating = Robolectric.buildActivity(ThemeDiscussCreateActivity.class,
				create.putParcelableArrayListExtra(ThemeDiscussCreateActivity.EXTRA_SELECTED_DATA, two)).setup().get();
		creating.titleEdit.setText("周会纪要");
		((EditText) creating.findViewById(R.id.theme_content)).setText("下周一讨论");
		creating.findViewById(R.id.set).performClick();
		Intent thread = shadowOf(creating).getNextStartedActivity();
		assertEquals(NewDialogActivity.class.getName(), thread.getComponent().getClassName());
		int topicId = thread.getIntExtra("main_topic_id", 0);

		// back on the main screen the list reloads
		controller.pause().stop().restart().start().resume();
		ListView listView = (ListView) list.getView().findViewById(R.id.listview);
		SignedIn.waitFor(() -> list.adapter.getCount() > 0);
		// a long press on its row asks whether to delete it and opens nothing behind the question
		Rect row = Drawn.place(listView.getChildAt(0));
		long t = SystemClock.uptimeMillis();
		listView.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.exactCenterX(), row.exactCenterY(), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		listView.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.exactCenterX(), row.exactCenterY(), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		ShadowDialog.getLatestDialog().dismiss();
		listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("style", 0));
		assertEquals(topicId, open.getIntExtra("main_topic_id", 0));
		assertTrue(topicId > 0);
		assertFalse(Robolectric.buildActivity(NewDialogActivity.class, open).setup().get().isFinishing());
	}

	@Test
	public void twoPostsRightAfterCreatingATopicReachTheServerWithItsIdAndListInTheThread() throws Exception {
		// the member picker opens with the members chosen so far
		ArrayList<contactinfo> two = new ArrayList<contactinfo>();
		two.add(contact(2, "张三"));
		two.add(contact(3, "李四"));
		assertFalse(Robolectric.buildActivity(ThemeDiscussChooseContactActivityNew.class,
				new Intent().putParcelableArrayListExtra("request_choose_contacts", two)).setup().get().isFinishing());

		ThemeDiscussCreateActivity creating = Robolectric.buildActivity(ThemeDiscussCreateActivity.class, new Intent()
				.putExtra(ThemeDiscussCreateActivity.EXTRA_SEND_TTYPE, 1).putParcelableArrayListExtra(ThemeDiscussCreateActivity.EXTRA_SELECTED_DATA, two)).setup().get();
		creating.titleEdit.setText("分工");
		((EditText) creating.findViewById(R.id.theme_content)).setText("谁来写纪要");
		creating.findViewById(R.id.set).performClick();
		Intent open = shadowOf(creating).getNextStartedActivity();
		int topicId = open.getIntExtra("main_topic_id", 0);
		// the thread opens before the server has answered the topic: a post then is held back, the user asked to wait
		NewDialogActivity thread = Robolectric.buildActivity(NewDialogActivity.class, open).setup().get();
		NewDialogActivityTest.send(thread, "太早了");
		assertEquals(thread.getString(R.string.INFO_WATTING_REPLY), ShadowToast.getTextOfLatestToast());
		// the core service sends the queued requests
		Robolectric.buildService(BusinessService.class).create();
		SignedIn.waitFor(() -> DaoManager.getTopicDao().getTopicById(topicId).sid > 0);
		int sid = DaoManager.getTopicDao().getTopicById(topicId).sid;
		NewDialogActivityTest.send(thread, "我来写");
		NewDialogActivityTest.send(thread, "周五前交");
		// both reach the server, which gives each its id
		SignedIn.waitFor(() -> DaoManager.getTopicDao().countTinyMailsByLtid(topicId) == 2
				&& ((topicinfo) DaoManager.getTopicDao().listTinyMailsByLtid(topicId, 1, 0, 10).get(1)).sid > 0);
		// the open thread's rows take their sent state (the single-row refresh finds them by id)
		SignedIn.waitFor(() -> thread.historyTopics.size() == 3 && ((topicinfo) thread.historyTopics.get(2)).sendStatus == 1);
		// a member's phone gets both from the server, tied to the topic, with its members
		JSONArray got = new JSONObject(HttpClient.post(ConfigReader.getProperty("userpushapi"), "f=getPush&p={\"uid\":2}&t=json").errorMessage).getJSONArray("rt");
		int posts = 0;
		for (int i = 0; i < got.length(); i++) {
			JSONObject post = new JSONObject(got.getJSONObject(i).getString("Description"));
			if (post.getInt("tid") == sid && post.getInt("id") != sid) {
				posts++;
				assertEquals(3, post.getJSONObject("tinfo").getJSONArray("touser").length());
			}
		}
		assertEquals(2, posts);
		// a member's post, pushed to this phone, is added to the open thread after the two
		HttpClient.post(ConfigReader.getProperty("userpushapi"), "uid=2&touid=1&appid=4&content=" + new JSONObject().put("id", 9002).put("ttype", 1).put("title", "")
				.put("content", "我来审").put("recordtype", 0).put("SendType", 0).put("tid", sid).put("pid", sid).put("lid", 1)
				.put("tinfo", new JSONObject().put("touser", new JSONArray().put(new JSONObject().put("UID", 1).put("UName", "我")))));
		JSONObject post = new JSONObject(HttpClient.post(ConfigReader.getProperty("userpushapi"), "f=getPush&p={\"uid\":1}&t=json").errorMessage).getJSONArray("rt").getJSONObject(0);
		new MessageDispatcher(thread.getApplication(), null, LingxiApplication.getInstance().getUserManager(), null).dispatch(thread, null, post.getInt("AppId"), post);
		SignedIn.waitFor(() -> thread.historyTopics.size() == 4);
		assertEquals("我来审", ((topicinfo) thread.historyTopics.get(3)).message);

		NewDialogActivity reopened = Robolectric.buildActivity(NewDialogActivity.class, open).setup().get();
		SignedIn.waitFor(() -> reopened.historyTopics.size() == 4);
		assertEquals("周五前交", ((topicinfo) reopened.historyTopics.get(2)).message);
		assertEquals(1, ((topicinfo) reopened.historyTopics.get(2)).createUid);
	}

	@Test
	public void topicAnotherMemberCreatesReachesMeWithItsPostsAndFile() throws Exception {
		// member 2's phone creates a topic for members 1 to 3, then posts a text and a file in its thread
		UserManager other = SignedIn.user(2);
		int topicId = (int) other.topicService.sendToUsers(2, threeMembers(), "分工", "谁来写纪要", 0, 0, 1);
		ServiceController<BusinessService> core = Robolectric.buildService(BusinessService.class).create();
		SignedIn.waitFor(() -> DaoManager.getTopicDao().getTopicById(topicId).sid > 0);
		int sid = DaoManager.getTopicDao().getTopicById(topicId).sid;
		NewDialogActivity thread = Robolectric.buildActivity(NewDialogActivity.class, new Intent().putExtra("style", 1).putExtra("main_topic_id", topicId)
				.putExtra("topic_type", 1)).setup().get();
		NewDialogActivityTest.send(thread, "我来写");
		String[][] files = { { "会议纪要.txt", "周五前交" }, { "预算草稿.txt", "十万以内" } };
		for (String[] f : files) {
			File file = new File(thread.getFilesDir(), f[0]);
			Files.write(file.toPath(), f[1].getBytes(StandardCharsets.UTF_8));
			// the file picker's answer (request 3)
			shadowOf(thread).callOnActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("result", file.getPath()));
		}
		SignedIn.waitFor(() -> DaoManager.getTopicDao().countTinyMailsByLtid(topicId) == 3
				&& ((List<topicinfo>) DaoManager.getTopicDao().listTinyMailsByLtid(topicId, 1, 0, 10)).stream().allMatch(p -> p.sid > 0));
		core.destroy();

		// my phone fetches its pushes and takes each as the app does
		SignedIn.user();
		takePushes(thread);
		topicinfo topic = DaoManager.getTopicDao().getTopicBySid(sid);
		assertEquals("分工", topic.title);
		assertEquals(2, topic.createUid);
		List<topicinfo> posts = DaoManager.getTopicDao().listTinyMailsByLtid(topic.id, 1, 0, 10);
		assertEquals(3, posts.size());
		// dated as sent
		assertTrue(posts.stream().allMatch(p -> Math.abs(p.postTime.getTime() - System.currentTimeMillis()) < 600000));
		// in the thread each file's row fetches it at a tap, under its own name; a second tap opens it, with its own content
		NewDialogActivity mine = Robolectric.buildActivity(NewDialogActivity.class, new Intent().putExtra("style", 1).putExtra("main_topic_id", topic.id)
				.putExtra("topic_type", 1)).setup().get();
		SignedIn.waitFor(() -> mine.historyTopics.size() == 4);
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		for (int i = 0; i < 2; i++) {
			topicinfo got = (topicinfo) mine.historyTopics.get(2 + i);
			View tapped = rows.getAdapter().getView(2 + i, null, rows);
			tapped.findViewById(R.id.content).performClick();
			// scrolled while it downloads: the row's view now shows the text above, and the file still lands on its own row
			rows.getAdapter().getView(1, tapped, rows);
			SignedIn.waitFor(() -> got.fileLocalPath != null);
			TextView row = (TextView) rows.getAdapter().getView(2 + i, null, rows).findViewById(R.id.content);
			assertEquals("查看", row.getText().toString());
			row.performClick();
			String opened = shadowOf(mine).getNextStartedActivity().getStringExtra("filePath");
			assertEquals(files[i][0], new File(opened).getName());
			assertEquals(files[i][1], new String(Files.readAllBytes(new File(opened).toPath()), StandardCharsets.UTF_8));
		}
	}

	/** Member 2's phone starts two topics and replies 2 and 3 times in them: my topic list counts each one's new messages by its rule (one for an unread topic, plus its new replies). */
	@Test
	public void newRepliesAreCountedOnTheirTopicsRows() throws Exception {
		UserManager other = SignedIn.user(2);
		ServiceController<BusinessService> core = Robolectric.buildService(BusinessService.class).create();
		for (int t = 0; t < 2; t++) {
			int topicId = (int) other.topicService.sendToUsers(2, threeMembers(), "话题" + t, "开头", 0, 0, 1), replies = 2 + t;
			SignedIn.waitFor(() -> DaoManager.getTopicDao().getTopicById(topicId).sid > 0);
			ActivityController<NewDialogActivity> thread = Robolectric.buildActivity(NewDialogActivity.class, new Intent().putExtra("style", 1)
					.putExtra("main_topic_id", topicId).putExtra("topic_type", 1)).setup();
			for (int i = 0; i < replies; i++)
				NewDialogActivityTest.send(thread.get(), "回复" + i);
			SignedIn.waitFor(() -> DaoManager.getTopicDao().countTinyMailsByLtid(topicId) == replies
					&& ((List<topicinfo>) DaoManager.getTopicDao().listTinyMailsByLtid(topicId, 1, 0, 10)).stream().allMatch(p -> p.sid > 0));
			// closed, so that phone's screen no longer takes this process's broadcasts
			thread.pause().stop().destroy();
		}
		core.destroy();

		SignedIn.user();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		takePushes(main);
		main.findViewById(R.id.theme_discuss).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ThemeDiscussFragment list = (ThemeDiscussFragment) main.getCurrentFragment();
		SignedIn.waitFor(() -> list.adapter.getCount() == 2);
		ListView rows = (ListView) list.getView().findViewById(R.id.listview);
		for (int i = 0; i < 2; i++) {
			topicinfo topic = (topicinfo) list.adapter.getItem(i);
			int replies = topic.title.equals("话题0") ? 2 : 3;
			assertEquals(replies, DaoManager.getTopicDao().getTopicById(topic.id).newReCount);
			TextView count = (TextView) list.adapter.getView(i, null, rows).findViewById(R.id.new_msg_number_prompt);
			assertEquals(main.getString(R.string.theme_new_msg_number_prompt, (topic.isRead == 0 ? 1 : 0) + replies), count.getText().toString());
		}
	}

	/** The list scrolled to its end (the page after the one held is fetched) and refreshed, for a new topic, before that page is taken in: the refresh lists both topics, newest first. */
	@Test
	public void refreshDuringAPageLoadListsEveryTopic() throws Exception {
		UserManager user = LingxiApplication.getInstance().getUserManager();
		int first = (int) user.topicService.sendToUsers(1, threeMembers(), "第一", "开头", 0, 0, 1);
		TopicListManager loader = TopicListManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		loader.clearAndReload();
		SignedIn.waitFor(() -> loader.getTopics().size() == 1);
		Thread.sleep(5);
		int second = (int) user.topicService.sendToUsers(1, threeMembers(), "第二", "开头", 0, 0, 1);
		loader.loadMore();
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(20);
		loader.clearAndReload();
		SignedIn.waitFor(() -> loader.getTopics().size() == 2);
		assertEquals(Arrays.asList(second, first), Arrays.asList(((topicinfo) loader.getTopics().get(0)).id, ((topicinfo) loader.getTopics().get(1)).id));
	}

	/** My phone fetches its pushes and takes each as the app does. */
	static void takePushes(Activity activity) throws Exception {
		JSONArray got = new JSONObject(HttpClient.post(ConfigReader.getProperty("userpushapi"), "f=getPush&p={\"uid\":1}&t=json").errorMessage).getJSONArray("rt");
		MessageDispatcher dispatcher = new MessageDispatcher(activity.getApplication(), null, LingxiApplication.getInstance().getUserManager(), null);
		for (int i = 0; i < got.length(); i++)
			dispatcher.dispatch(activity, null, got.getJSONObject(i).getInt("AppId"), got.getJSONObject(i));
	}

	/** Drawn as a phone lays it out, the creator's drawer button in a topic with two other members (none of them a saved phone contact) says 管理成员; a finger's tap on it opens their management, where one is removed. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void memberRemovedFromATopic() throws Exception {
		UserManager user = LingxiApplication.getInstance().getUserManager();
		int topicId = (int) user.topicService.sendToUsers(1, threeMembers(), "分工", "谁来写纪要", 0, 0, 1);
		NewDialogActivity thread = Robolectric.buildActivity(NewDialogActivity.class,
				new Intent().putExtra("style", 1).putExtra("main_topic_id", topicId)).setup().get();
		View root = thread.getWindow().getDecorView();
		TextView button = (TextView) thread.findViewById(android.R.id.button1);
		Drawn.assertShown(Drawn.draw(root, "topic-drawer-button"), root, android.R.id.button1);
		assertEquals("管理成员", button.getText().toString());
		Drawn.tap(button);
		ThemeDiscussManagerContactActivity manage = Robolectric.buildActivity(ThemeDiscussManagerContactActivity.class,
				shadowOf(thread).getNextStartedActivity()).setup().get();
		assertEquals(2, manage.contactAdapter.getCount());

		manage.findViewById(R.id.confirm).performClick();
		manage.contactAdapter.getView(0, null, null).findViewById(R.id.delete_btn).performClick();
		manage.findViewById(R.id.back).performClick();
		SignedIn.waitFor(manage::isFinishing);
		assertEquals(2, DaoManager.getTopicDao().listOtherTopicUserComms(topicId, 0).size());
		// back in the thread, the drawer's grid holds the members now kept, once
		shadowOf(thread).callOnActivityResult(2, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		TableLayout grid = (TableLayout) ((MultiDirectionSlidingDrawer) thread.findViewById(R.id.drawer)).getContent().findViewById(R.id.join_users_layout);
		assertEquals(1, grid.getChildCount());
		assertEquals(2, ((TableRow) grid.getChildAt(0)).getChildCount());
	}

	@Test
	public void topicOfARoleAccountOpensAsType4() throws Exception {
		UserManager user = LingxiApplication.getInstance().getUserManager();
		// a role account (type 4, license 52) the user speaks for, and a topic of it (its id in ext, as a push stores it)
		UserInfo role = new UserInfo();
		role.licenseId = 52;
		role.type = 4;
		role.users = new ArrayList<RoleAccountUser>();
		// member 2 is the role account's customer, its phone kept in the account's record
		RoleAccountUser customer = new RoleAccountUser();
		customer.licenseId = 52;
		customer.uid = 2;
		customer.mobile = "13900000002";
		role.users.add(customer);
		DaoManager.getRoleAccountDao().insertRoleAccountWithUsers(role);
		topicinfo topic = DaoManager.getTopicDao().getTopicById(user.topicService.sendToUsers(1, threeMembers(), "客服", "咨询", 0, 0, 1));
		topic.type = 4;
		topic.ext = "52";
		DaoManager.getTopicDao().updateTopic(topic);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.theme_discuss).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ThemeDiscussFragment list = (ThemeDiscussFragment) main.getCurrentFragment();
		SignedIn.waitFor(() -> list.adapter.getCount() > 0);
		((ListView) list.getView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(4, open.getIntExtra("topic_type", 0));
		// a call from its thread dials the customer at the number the role account keeps
		NewDialogActivity thread = Robolectric.buildActivity(NewDialogActivity.class, open).setup().get();
		thread.findViewById(R.id.mult_call_btn).performClick();
		ArrayList<ConferenceCallUserInfo> called = (ArrayList<ConferenceCallUserInfo>) shadowOf(thread).getNextStartedActivity().getSerializableExtra("checked_user_key");
		assertTrue(called.stream().anyMatch(u -> "13900000002".equals(u.mobile)));
	}

	/** Members 1 (me), 2 and 3 of a topic. */
	static ArrayList<topicusercomminfo> threeMembers() {
		ArrayList<topicusercomminfo> members = new ArrayList<topicusercomminfo>();
		for (int uid = 1; uid <= 3; uid++) {
			topicusercomminfo m = new topicusercomminfo();
			m.uid = uid;
			m.uname = "成员" + uid;
			members.add(m);
		}
		return members;
	}

	/** Drawn as a phone lays it out, a topic's thread with two posts shows its opening and both, below the drawer's closed handle (发起人, members). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void twoPostsShowBelowTheClosedHandle() throws Exception {
		UserManager user = LingxiApplication.getInstance().getUserManager();
		int topicId = (int) user.topicService.sendToUsers(1, threeMembers(), "分工", "谁来写纪要", 0, 0, 1);
		Robolectric.buildService(BusinessService.class).create();
		SignedIn.waitFor(() -> DaoManager.getTopicDao().getTopicById(topicId).sid > 0);
		NewDialogActivity thread = Robolectric.buildActivity(NewDialogActivity.class, new Intent().putExtra("style", 1).putExtra("main_topic_id", topicId)
				.putExtra("topic_type", 1)).setup().get();
		NewDialogActivityTest.send(thread, "我来写");
		NewDialogActivityTest.send(thread, "周五前交");
		SignedIn.waitFor(() -> thread.historyTopics.size() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bmp = Drawn.draw(thread.getWindow().getDecorView(), "topic-thread");
		ListView rows = ((PullToRefreshListView) thread.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		Rect handle = Drawn.place(thread.findViewById(R.id.handle));
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			int at = rows.getFirstVisiblePosition() + i - rows.getHeaderViewsCount();
			if (at >= 0 && at < thread.historyTopics.size()) {
				View row = rows.getChildAt(i);
				String message = ((topicinfo) thread.historyTopics.get(at)).message;
				assertTrue(message, Drawn.place(row).top >= handle.bottom);
				if (Drawn.colours(bmp, row.findViewById(R.id.dialog_item_right).findViewById(R.id.content)) > 1)
					shown.add(message);
			}
		}
		assertEquals(Arrays.asList("谁来写纪要", "我来写", "周五前交"), shown);
	}

	/** Drawn and tapped by finger: 张三 picked from the member list (王五 tapped by mistake and again), 李四 from its search; 确定 brings both to the new topic, which 发送 creates for them. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void topicMembersPickedByFingerFromTheListAndItsSearch() throws Exception {
		String[] names = { "张三", "李四", "王五" };
		for (int i = 0; i < 3; i++) {
			contactinfo c = contact(2 + i, names[i]);
			c.pinyin = "abc".charAt(i) + names[i];
			c.mobile = "1390000000" + (2 + i);
			DaoManager.getContactDao().saveContact(c);
		}
		ThemeDiscussCreateActivity creating = Robolectric.buildActivity(ThemeDiscussCreateActivity.class).setup().get();
		Drawn.tap(creating.findViewById(R.id.add_contact));
		Intent pick = shadowOf(creating).getNextStartedActivityForResult().intent;
		ThemeDiscussChooseContactActivityNew choose = Robolectric.buildActivity(ThemeDiscussChooseContactActivityNew.class, pick).setup().get();
		View root = choose.getWindow().getDecorView();
		Drawn.draw(root, "topic-members");
		for (int row : new int[] { 2, 0, 2 })
			Drawn.tap(choose.contactListView.getChildAt(row));
		Drawn.draw(root, "topic-members-picked");
		for (int row = 0; row < 3; row++)
			assertEquals(row == 0, ((CheckBox) choose.contactListView.getChildAt(row).findViewById(R.id.checkbox)).isChecked());

		Drawn.tap(choose.searchEdit);
		Intent searching = shadowOf(choose).getNextStartedActivityForResult().intent;
		ThemeDiscussSearchUserActivityNew search = Robolectric.buildActivity(ThemeDiscussSearchUserActivityNew.class, searching).setup().get();
		((EditText) search.findViewById(R.id.search_view)).setText("李");
		ListView found = (ListView) search.findViewById(android.R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		// a finger on the found row's box
		Drawn.tap(found.getChildAt(0).findViewById(R.id.checkbox));
		Drawn.draw(search.getWindow().getDecorView(), "topic-members-search");
		assertEquals("李四", ((TextView) found.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
		assertTrue(((CheckBox) found.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
		Drawn.tap(search.findViewById(R.id.submit_btn));
		shadowOf(choose).receiveResult(searching, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		Drawn.tap(choose.findViewById(R.id.confrom));
		shadowOf(creating).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

		creating.titleEdit.setText("分工");
		Drawn.tap(creating.findViewById(R.id.set));
		int topicId = shadowOf(creating).getNextStartedActivity().getIntExtra("main_topic_id", 0);
		List<Integer> members = new ArrayList<Integer>();
		for (Object m : DaoManager.getTopicDao().listOtherTopicUserComms(topicId, 1))
			members.add(((topicusercomminfo) m).uid);
		members.sort(null);
		assertEquals(Arrays.asList(2, 3), members);
		// the server takes the topic and pushes it to 李四
		Robolectric.buildService(BusinessService.class).create();
		SignedIn.waitFor(() -> DaoManager.getTopicDao().getTopicById(topicId).sid > 0);
		assertTrue(HttpClient.post(ConfigReader.getProperty("userpushapi"), "f=getPush&p={\"uid\":3}&t=json").errorMessage.contains("分工"));
	}
}
