package com.obtanex.ui.newmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A message sent at once to several contacts picked in the contact list. */
@RunWith(RobolectricTestRunner.class)
public class NewMsgActivityTest {

	@After
	public void signOut() {
		DaoManager.resetAll();
	}

	@Test
	public void messageGoesToEachPickedContact() throws Exception {
		UserManager user = SignedIn.user();
		for (int sid = 2; sid <= 3; sid++) {
			contactinfo c = new contactinfo();
			c.sid = sid;
			c.name = "同事" + sid;
			c.mobile = "1390000010" + sid;
			c.contactType = 2;
			DaoManager.getContactDao().saveContact(c);
		}
		NewMsgActivity msg = Robolectric.buildActivity(NewMsgActivity.class).setup().get();
		msg.findViewById(R.id.add_contact).performClick();
		Intent pick = shadowOf(msg).getNextStartedActivity();
		ContactListDialog list = Robolectric.buildActivity(ContactListDialog.class, pick).setup().get();
		assertEquals(2, list.adapter.getCount());
		for (int i = 0; i < 2; i++)
			list.listView.performItemClick(list.adapter.getView(i, null, list.listView), i, i);
		list.findViewById(R.id.submit_btn).performClick();
		shadowOf(msg).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());

		((EditText) msg.findViewById(R.id.edittext)).setText("明早九点开会");
		msg.findViewById(R.id.send_btn).performClick();
		assertTrue(msg.isFinishing());
		assertNotNull(user.topicService.findTopic(1, 2));
		assertNotNull(user.topicService.findTopic(1, 3));
	}
}
