package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.uploadcontact.UploadContactTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Quick meeting members: a friend and a typed number chosen in the picker's tabs come back to the creating screen. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantsTest {

	@Test
	public void participantsFromTwoTabsComeBack() throws Exception {
		SignedIn.user();
		contactinfo friend = new contactinfo();
		friend.sid = 10077;
		friend.name = "赵六";
		friend.pinyin = "zhaoliu";
		friend.mobile = "13900000077";
		friend.isFriend = 3;
		DaoManager.getContactDao().saveContact(friend);

		MeetingCreateActivity create = Robolectric.buildActivity(MeetingCreateActivity.class).setup().get();
		create.gridView.performItemClick(null, create.contactAdapter.getCount() - 1, 0);
		create.popupWindow.getContentView().findViewById(R.id.firend_contact_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
		AddContactActivity picker = Robolectric.buildActivity(AddContactActivity.class, pick.intent).setup().get();
		SelectContactFragment select = (SelectContactFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment);

		// the friends tab lists the friend; a tap checks it
		ContactListFragment friends = (ContactListFragment) select.pagerAdapter.getItem(2);
		SignedIn.waitFor(() -> friends.adapter != null && friends.adapter.getCount() == 1);
		friends.listView.performItemClick(friends.adapter.getView(0, null, friends.listView), 0, 0);

		// the typed-number tab adds a number that is no contact
		select.inputRadio.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AddContactFragment) select.pagerAdapter.getItem(3)).numberInput.setText("13900000088");
		select.submitButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		List<String> phones = new ArrayList<String>();
		for (Object member : create.contactAdapter.getMembers()) {
			MeetingUser user = (MeetingUser) member;
			phones.add(user.phone);
			// the friend keeps its server uid; the typed number is named by itself
			if ("13900000077".equals(user.phone))
				assertEquals(10077, user.userId);
			if ("13900000088".equals(user.phone))
				assertEquals("13900000088", user.name);
		}
		assertEquals(3, phones.size());
		assertEquals(true, phones.contains("13900000077") && phones.contains("13900000088"));
	}

	/** Drawn as a phone lays it out, the call-out picker's typed-number page: two numbers, each typed and added by a finger on 添加, are listed and come back; one typed again is refused. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void typedNumbersAddedOneByOne() throws Exception {
		SignedIn.user();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class).putExtra("type_key", "input").putExtra("show_ext", true)
				.putExtra("filter_num_key", new ArrayList<String>());
		AddContactActivity picker = Robolectric.buildActivity(AddContactActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SelectContactFragment select = (SelectContactFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment);
		AddContactFragment typed = (AddContactFragment) select.pagerAdapter.getItem(3);
		View root = picker.getWindow().getDecorView();
		for (String number : new String[] { "13900000088", "13900000089", "13900000088" }) {
			typed.numberInput.setText(number);
			Drawn.tap(typed.getView().findViewById(R.id.btn_layout));
		}
		assertEquals(picker.getString(R.string.qm_input_contact_exist), ShadowToast.getTextOfLatestToast());
		Bitmap bmp = Drawn.draw(root, "typed-numbers");
		Drawn.assertShown(bmp, typed.getView(), R.id.input_num_edittext_ext, R.id.input_ext_edittext, R.id.btn_layout);
		ListView list = typed.getListView();
		assertEquals(2, typed.contactAdapter.getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(i == 0 ? "13900000088" : "13900000089", ((TextView) list.getChildAt(i).findViewById(R.id.qm_meeting_phone)).getText().toString());
			assertEquals(true, Drawn.colours(bmp, list.getChildAt(i)) > 1);
		}

		Drawn.tap(select.submitButton);
		List<String> phones = new ArrayList<String>();
		for (Object member : (List) shadowOf(picker).getResultIntent().getSerializableExtra("checked_contact_key"))
			phones.add(((MeetingUser) member).phone);
		assertEquals(2, phones.size());
		assertEquals(true, phones.contains("13900000088") && phones.contains("13900000089"));
	}

	/** Drawn as a phone lays it out, the participant picker's friends tab shows its letter bar at the list's right edge as tall as the list; a finger on its middle letter W brings the first 王 to the top. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void tappedLetterJumpsTheFriends() throws Exception {
		SignedIn.user();
		String[][] names = { { "李", "li" }, { "王", "wang" }, { "赵", "zhao" } };
		for (int i = 10; i < 34; i++) {
			contactinfo friend = new contactinfo();
			friend.sid = 10000 + i;
			friend.name = names[(i - 10) / 8][0] + i;
			friend.pinyin = names[(i - 10) / 8][1] + i;
			friend.mobile = "139000000" + i;
			friend.isFriend = 3;
			DaoManager.getContactDao().saveContact(friend);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class).putExtra("type_key", "firend");
		AddContactActivity picker = Robolectric.buildActivity(AddContactActivity.class, intent).setup().get();
		SelectContactFragment select = (SelectContactFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment);
		ContactListFragment friends = (ContactListFragment) select.pagerAdapter.getItem(2);
		SignedIn.waitFor(() -> friends.adapter != null && friends.adapter.getCount() == 24);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bmp = Drawn.draw(picker.getWindow().getDecorView(), "participant-letters");
		Rect rows = Drawn.place(friends.listView), bar = Drawn.place(friends.letterSearch);
		assertEquals(true, Drawn.colours(bmp, friends.letterSearch) > 1 && bar.width() >= 80);
		assertEquals(rows.right + " " + rows.top + " " + rows.bottom, bar.left + " " + bar.top + " " + bar.bottom);
		Drawn.tap(friends.letterSearch);
		assertEquals("王18", friends.adapter.getContact(friends.listView.getFirstVisiblePosition()).name);
	}

	/** Drawn as a phone lays it out, the participant picker: each tab's label shows whole on one line; the foot shows no 选择 box, which nothing reads. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void tabLabelsShowWhole() throws Exception {
		SignedIn.user();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class).putExtra("type_key", "sys").putExtra("filter_num_key", new ArrayList<String>());
		AddContactActivity picker = Robolectric.buildActivity(AddContactActivity.class, intent).setup().get();
		SelectContactFragment select = (SelectContactFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment);
		Bitmap bmp = Drawn.draw(picker.getWindow().getDecorView(), "picker-tabs");
		for (Object tab : select.tabViews) {
			assertEquals(1, ((TextView) tab).getLineCount());
			Drawn.assertShown(bmp, select.getView(), ((View) tab).getId());
		}
		ViewGroup page = (ViewGroup) select.getView().findViewById(R.id.back).getParent();
		assertEquals(0, Drawn.colours(bmp, page.getChildAt(page.getChildCount() - 1)));
	}

	/** Drawn and tapped by finger: two rows picked in each list tab (企业通讯录, 手机通讯录, 好友) come back by 确定; a third row tapped twice is dropped. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void twoPickedByFingerInEachListTab() throws Exception {
		UserManager user = SignedIn.user();
		Robolectric.setupContentProvider(UploadContactTest.AddressBook.class, "com.android.contacts");
		assertEquals("1", user.companyManager.createCompany("点选企业"));
		for (int i = 1; i <= 2; i++) {
			CompanyMember colleague = new CompanyMember();
			colleague.uid = 20 + i;
			colleague.compId = user.companyManager.getCompanyById(1).compId;
			colleague.uname = "同事" + i;
			colleague.pinyin = "tongshi" + i;
			colleague.phone = "1390000002" + i;
			user.companyManager.saveContact(colleague);
			contactinfo friend = new contactinfo();
			friend.name = "好友" + i;
			friend.pinyin = "haoyou" + i;
			friend.mobile = "1390000007" + i;
			friend.isFriend = 3;
			DaoManager.getContactDao().saveContact(friend);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class).putExtra("type_key", "comp");
		AddContactActivity picker = Robolectric.buildActivity(AddContactActivity.class, intent).setup().get();
		SelectContactFragment select = (SelectContactFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment);
		View root = picker.getWindow().getDecorView();
		for (int tab = 0; tab < 3; tab++) {
			Drawn.tap((View) select.tabViews.get(tab));
			ContactListFragment list = (ContactListFragment) select.pagerAdapter.getItem(tab);
			SignedIn.waitFor(() -> list.adapter.getCount() >= 2 && list.listView.getChildCount() >= 2);
			// the pager slides to the tab's page in frames drawn one after another: after a second, two frames end the slide
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Drawn.draw(root, "participants-tab" + tab);
			Drawn.draw(root, "participants-tab" + tab);
			// in 手机通讯录 王五 (the third row) is tapped by mistake and tapped again; the second row is tapped on its box
			for (int row : tab == 1 ? new int[] { 2, 0, 2, 1 } : new int[] { 0, 1 })
				Drawn.tap(row == 1 ? list.listView.getChildAt(row).findViewById(R.id.checkbox) : list.listView.getChildAt(row));
			Drawn.draw(root, "participants-picked" + tab);
			for (int row = 0; row < list.listView.getChildCount(); row++)
				assertEquals(row < 2, ((CheckBox) list.listView.getChildAt(row).findViewById(R.id.checkbox)).isChecked());
		}
		Drawn.tap(select.submitButton);
		List<String> phones = new ArrayList<String>();
		for (Object member : (List) shadowOf(picker).getResultIntent().getSerializableExtra("checked_contact_key"))
			phones.add(((MeetingUser) member).phone);
		phones.sort(null);
		assertEquals(Arrays.asList("13900000011", "13900000012", "13900000021", "13900000022", "13900000071", "13900000072"), phones);
	}
}
