package com.obtanex.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.dialog.NewDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A meeting summary: members picked by phone, those without the app invited by SMS, the thread opened. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSummaryTest {

	@After
	public void signOut() {
		DaoManager.resetAll();
	}

	@Test
	public void summaryTextsAMemberWithoutTheApp() throws Exception {
		SignedIn.user();
		SignedIn.textingPhone();
		MeetingSummaryCreateActivity create = Robolectric.buildActivity(MeetingSummaryCreateActivity.class).setup().get();
		create.findViewById(R.id.add_contact).performClick();
		Intent pick = shadowOf(create).getNextStartedActivity();
		// the number picked in the phone book: no one has the app under it
		contactinfo picked = new contactinfo();
		picked.name = "王五";
		picked.mobile = "13912345671";
		picked.contactId = 7;
		ArrayList<contactinfo> chosen = new ArrayList<contactinfo>();
		chosen.add(picked);
		MeetingSummaryChoosePhoneActivity chooser = Robolectric.buildActivity(MeetingSummaryChoosePhoneActivity.class,
				pick.putParcelableArrayListExtra("request_choose_contacts", chosen)).setup().get();
		chooser.findViewById(R.id.submit).performClick();
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

		create.titleInput.setText("季度复盘");
		create.findViewById(R.id.set).performClick();
		SignedIn.waitFor(create::isFinishing);
		assertEquals("13912345671", SignedIn.lastTextTo());
		Intent thread = shadowOf(create).getNextStartedActivity();
		assertEquals(NewDialogActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(1, thread.getIntExtra("style", 0));
		// the thread lists its member by name, under its creator
		int topicId = thread.getIntExtra("main_topic_id", 0);
		assertTrue(((java.util.List<com.obtanex.dal.model.topicusercomminfo>) DaoManager.getTopicDao().listTopicUserComms(topicId)).stream().anyMatch(m -> "王五".equals(m.uname)));
		assertEquals(1, DaoManager.getTopicDao().getTopicById(topicId).createUid);
		// its header names its creator and its title
		NewDialogActivity open = Robolectric.buildActivity(NewDialogActivity.class, thread).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发起人：我", ((TextView) open.findViewById(R.id.tv_create_user_name)).getText().toString());
		assertEquals("季度复盘", ((TextView) open.findViewById(R.id.chatroom_main_title)).getText().toString());
	}
}
