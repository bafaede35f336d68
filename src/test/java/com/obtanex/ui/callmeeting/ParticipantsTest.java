package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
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
}
