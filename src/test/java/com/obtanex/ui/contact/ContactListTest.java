package com.obtanex.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.common.AppContext;
import com.obtanex.common.widget.KeyboardStateCallback;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.call.CallActivity;
import com.obtanex.ui.company.Session;
import com.obtanex.ui.popup.ContactRequestPrompt;
import com.obtanex.ui.uploadcontact.UploadContactActivity;
import com.obtanex.ui.uploadcontact.UploadContactTest;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The contact tab of the main screen lists friends sorted under their letters; search finds none for an unknown name.
 * From the right menu, a number not registered (addFriend_phone) is offered an SMS invite; an empty Qua search is refused;
 * a registered number is sent a friend invite, a friend only once it agrees. A friend accepted from the request prompt is
 * listed; an address book uploaded twice from the list footer lists each registered number once, "+86" and dashes aside.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	static void friend(int sid, String name, String pinyin, String mobile) {
		contactinfo c = new contactinfo();
		c.sid = sid;
		c.name = name;
		c.pinyin = pinyin;
		c.mobile = mobile;
		c.isFriend = 3;
		DaoManager.getContactDao().saveContact(c);
	}

	@Test
	public void friendsSortedWithLettersAndEmptySearch() throws Exception {
		UserManager user = Session.signIn();
		friend(10002, "王五", "wangwu", "13900000002");
		friend(10003, "李四", "lisi", "13900000003");
		user.markContactUpdated();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ContactListFragment list = contactTab(main);
		assertEquals(2, list.adapter.getCount());
		assertEquals("李四", list.adapter.getContact(0).name);
		assertEquals("王五", list.adapter.getContact(1).name);
		assertEquals(0, list.sectionIndexMap.get("L"));
		assertEquals(1, list.sectionIndexMap.get("W"));

		list.getView().findViewById(R.id.search_layout).performClick();
		ActivityController<ContactSearchActivity> open = Robolectric.buildActivity(ContactSearchActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ContactSearchActivity search = open.get();
		assertEquals(2, search.adapter.getCount());
		((EditText) search.findViewById(R.id.search_view)).setText("赵六");
		assertEquals(0, search.adapter.getCount());
		// turned with a name in the box, the screen made anew finds it again
		((EditText) search.findViewById(R.id.search_view)).setText("李");
		assertEquals(1, open.recreate().get().adapter.getCount());
	}

	@Test
	public void friendAcceptedFromTheRequestPromptIsListed() throws Exception {
		UserManager user = Session.signIn();
		int uid = StandInServer.register("13900000002", "张三");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactRequestPrompt.class).putExtra("json",
				"{\"userinfo\":{\"uid\":" + uid + ",\"email\":\"\",\"username\":\"张三\",\"avatar\":\"\",\"intro\":\"\",\"userphone\":\"13900000002\"}}");
		ContactRequestPrompt prompt = Robolectric.buildActivity(ContactRequestPrompt.class, intent).setup().get();
		prompt.findViewById(R.id.btnYes).performClick();
		Session.waitFor(prompt::isFinishing);
		user.markContactUpdated();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ContactListFragment list = contactTab(main);
		assertEquals(1, list.adapter.getCount());
		assertEquals(uid, list.adapter.getContact(0).sid);
	}

	@Test
	public void addressBookUploadedTwiceListsEachRegisteredNumberOnce() throws Exception {
		UserManager user = Session.signIn();
		// the third number is written "+86 139-0000-0013" in the address book
		int zhang = StandInServer.register("13900000011", "张三"), li = StandInServer.register("13900000012", "李四"),
				wang = StandInServer.register("13900000013", "王五");
		Robolectric.setupContentProvider(UploadContactTest.AddressBook.class, "com.android.contacts");
		Robolectric.buildService(BusinessService.class).create();
		user.markContactUpdated();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ContactListFragment list = contactTab(main);
		assertEquals(0, list.adapter.getCount());

		// each server reply (61441), once applied, is announced (0xF00A) and reloads the list
		int[] replies = { 0 };
		main.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				replies[0] += intent.getIntExtra("id", 0) == 0xF00A ? 1 : 0;
			}
		}, new IntentFilter("com.obtanex.quameeting.corporation.broadcast.net"));
		for (int upload = 1; upload <= 2; upload++) {
			list.footerView.findViewById(R.id.improt_button).performClick();
			Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
			UploadContactActivity screen = Robolectric.buildActivity(UploadContactActivity.class, started).setup().get();
			Session.waitFor(screen::isFinishing);
			shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
			int uploads = upload;
			Session.waitFor(() -> replies[0] == uploads);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, list.adapter.getCount());
		}
		assertEquals(3, DaoManager.getContactDao().getCount());
		assertEquals(zhang + li + wang, list.adapter.getContact(0).sid + list.adapter.getContact(1).sid + list.adapter.getContact(2).sid);
	}

	/** Searches a number from the main screen's right menu (addFriend_phone) and answers the dialog's title. */
	static String searchPhone(MainActivity main, String number) throws Exception {
		main.findViewById(R.id.search_phone_btn).performClick();
		SearchPhoneActivity phone = Robolectric.buildActivity(SearchPhoneActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		((EditText) phone.findViewById(R.id.et_phone_number)).setText(number);
		phone.findViewById(R.id.search_btn).performClick();
		Session.waitFor(phone.searchButton::isEnabled);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/** The relation (getRelation's isfriend) the stand-in answers between two users. */
	static int relation(int uid1, int uid2) throws Exception {
		return new JSONObject(HttpClient.post(ConfigReader.getProperty("lingxiapi"),
				"f=getRelation&p={\"uid1\":" + uid1 + ",\"uid2\":" + uid2 + "}&t=json").errorMessage).getInt("isfriend");
	}

	@Test
	public void phoneRequestReadsAsFriendOnlyOnceAgreed() throws Exception {
		Session.signIn();
		// other phones register the numbers
		int zhou = StandInServer.register("13900000077", "周八"), wu = StandInServer.register("13900000076", "吴九");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成功发送邀请", searchPhone(main, "13900000077"));
		assertEquals(0, relation(10001, zhou));

		// the request reaches the other phone (appid 9), which agrees from its prompt
		JSONObject push = new JSONObject(HttpClient.post(ConfigReader.getProperty("userpushapi"),
				"f=getPush&p={\"uid\":" + zhou + "}&t=json").errorMessage).getJSONArray("rt").getJSONObject(0);
		assertEquals(9, push.getInt("AppId"));
		AppContext.getInstance().setPushId(zhou);
		ContactRequestPrompt prompt = Robolectric.buildActivity(ContactRequestPrompt.class, new Intent(main, ContactRequestPrompt.class)
				.putExtra("json", push.getString("Description"))).setup().get();
		prompt.findViewById(R.id.btnYes).performClick();
		Session.waitFor(prompt::isFinishing);
		assertEquals(3, relation(10001, zhou));
		assertEquals(3, relation(zhou, 10001));
		assertEquals(0, relation(wu, zhou));
	}

	@Test
	public void unregisteredPhoneOfferedSmsInviteAndEmptyQuaSearchRefused() throws Exception {
		Session.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信邀请", searchPhone(main, "13900000099"));

		main.findViewById(R.id.search_quaid_btn).performClick();
		SearchQuaidActivity qua = Robolectric.buildActivity(SearchQuaidActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		qua.findViewById(R.id.search_btn).performClick();
		assertEquals(qua.getString(R.string.INFO_QUAID_EMPTY), ShadowToast.getTextOfLatestToast());
	}

	/** Drawn as a phone lays it out, the contact tab's title bar shows its add button; a tap at its place opens the add menu. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void titleBarAddButtonOpensTheAddMenu() throws Exception {
		Session.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View title = contactTab(main).getView().findViewById(R.id.title_layout);
		Bitmap bmp = Drawn.draw(main.getWindow().getDecorView(), "contact-list");
		Drawn.assertShown(bmp, title, R.id.set);
		Drawn.tap(title.findViewById(R.id.set));
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
	}

	/** The main screen's contact tab, shown as the menu shows it. */
	static ContactListFragment contactTab(MainActivity main) {
		main.showContact();
		shadowOf(Looper.getMainLooper()).idle();
		return (ContactListFragment) main.getCurrentFragment();
	}

	/** Drawn as a phone lays it out, the contact tab's letter bar stands at the list's right edge as tall as the list; a finger on its middle letter W brings the first 王 to the top. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void tappedLetterJumpsTheList() throws Exception {
		UserManager user = Session.signIn();
		String[][] names = { { "李", "li" }, { "王", "wang" }, { "赵", "zhao" } };
		for (int i = 10; i < 34; i++)
			friend(10000 + i, names[(i - 10) / 8][0] + i, names[(i - 10) / 8][1] + i, "139000000" + i);
		user.markContactUpdated();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ContactListFragment list = contactTab(main);
		Bitmap bmp = Drawn.draw(main.getWindow().getDecorView(), "contact-letters");
		Rect rows = Drawn.place(list.getListView()), bar = Drawn.place(list.letterSearchView);
		assertEquals(true, Drawn.colours(bmp, list.letterSearchView) > 1 && bar.width() >= 80);
		assertEquals(rows.right + " " + rows.top + " " + rows.bottom, bar.right + " " + bar.top + " " + bar.bottom);
		Drawn.tap(list.letterSearchView);
		assertEquals("王18", list.adapter.getContact(list.getListView().getFirstVisiblePosition()).name);
	}

	/** Drawn as a phone lays it out, a search for 王 with 王六 and 王五 ticked by finger shows 呼叫 in the call bar, which a finger on the bar beside it
	 * closes to its handle and one on the handle opens again, and a finger on 呼叫 calls both (not 李四);
	 * unticked, the bar hides and its handle shows. The call screen they open shows each control apart: 短信通知 ticks, 呼叫 asks, 取消 leaves me alone. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void searchCallsTwoTickedContactsAndUntickedShowsTheHandle() throws Exception {
		UserManager user = Session.signIn();
		friend(10002, "王五", "wangwu", "13900000002");
		friend(10003, "李四", "lisi", "13900000003");
		friend(10004, "王六", "wangliu", "13900000004");
		user.markContactUpdated();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		contactTab(main).getView().findViewById(R.id.search_layout).performClick();
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.search_view)).setText("王");
		shadowOf(Looper.getMainLooper()).idle();
		Drawn.draw(search.getWindow().getDecorView(), "contact-search-ticks");
		for (int row = 0; row < 2; row++)
			Drawn.tap(search.listView.getChildAt(row).findViewById(R.id.checkbox));
		Drawn.tap(search.funBar.findViewById(R.id.fun_bar_layout));
		assertEquals(false, search.funBar.isShown());
		Drawn.tap(search.funBar.findViewById(R.id.open_img_layout));
		shadowOf(Looper.getMainLooper()).idle();
		Drawn.assertShown(Drawn.draw(search.getWindow().getDecorView(), "contact-search-call"), search.funBar, R.id.fun_bar_call_layout);
		Drawn.tap(search.funBar.findViewById(R.id.fun_bar_call_layout));
		Intent call = shadowOf(search).getNextStartedActivity();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		ArrayList<ConferenceCallUserInfo> called = (ArrayList<ConferenceCallUserInfo>) call.getSerializableExtra("checked_user_key");
		assertEquals("王六 王五", called.stream().map(u -> u.name).collect(Collectors.joining(" ")));

		for (int row = 0; row < 2; row++)
			Drawn.tap(search.listView.getChildAt(row).findViewById(R.id.checkbox));
		shadowOf(Looper.getMainLooper()).idle();
		Drawn.assertShown(Drawn.draw(search.getWindow().getDecorView(), "contact-search-handle"), search.funBar, R.id.open_img_layout);
		assertEquals(false, search.funBar.isShown());

		// the call screen they open: each control in a place of its own and shown; by finger 短信通知 ticks and unticks,
		// the round 呼叫 asks 是否呼叫？ and 取消 leaves me alone in the list; while a number is typed the round button hides
		// (onShow) and 发起通话 stays at the foot
		CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
		View root = screen.getWindow().getDecorView();
		// 取消 shows once the balance reply has gone through the list
		Session.waitFor(() -> root.findViewById(R.id.cancel_btn).isShown());
		KeyboardStateCallback keyboard = (KeyboardStateCallback) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
		int[] ids = { R.id.back, R.id.cancel_btn, android.R.id.list, R.id.checkbox, R.id.button_text, R.id.call_round_bottom_text, R.id.call_round_bottom_btn };
		for (int typing = 0; typing < 2; typing++, keyboard.onShow(), shadowOf(Looper.getMainLooper()).idle()) {
			Bitmap bmp = Drawn.draw(root, typing == 0 ? "call-two-members" : "call-typing");
			Drawn.assertShown(bmp, root, java.util.Arrays.copyOf(ids, 6 - typing));
			for (int i = 0; i < ids.length; i++)
				for (int j = i + 1; j < ids.length; j++)
					assertEquals(false, Rect.intersects(Drawn.place(root.findViewById(ids[i])), Drawn.place(root.findViewById(ids[j]))));
		}
		keyboard.onHide();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消", ((TextView) root.findViewById(R.id.cancel_btn)).getText().toString());
		CheckBox sms = (CheckBox) root.findViewById(R.id.checkbox);
		Drawn.tap(sms);
		assertEquals(true, sms.isChecked());
		Drawn.tap(sms);
		assertEquals(false, sms.isChecked());
		Drawn.tap(root.findViewById(R.id.call_round_bottom_btn));
		assertEquals("是否呼叫？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		Drawn.tap(root.findViewById(R.id.cancel_btn));
		assertEquals(1, ((HeaderViewListAdapter) ((ListView) root.findViewById(android.R.id.list)).getAdapter()).getWrappedAdapter().getCount());
	}
}
