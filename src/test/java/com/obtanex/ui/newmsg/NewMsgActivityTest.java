package com.obtanex.ui.newmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.call.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A message sent at once to several contacts picked in the contact list. */
@RunWith(RobolectricTestRunner.class)
public class NewMsgActivityTest {

	@After
	public void signOut() {
		DaoManager.resetAll();
	}

	/** Drawn and tapped by finger: two contacts picked in the contact list get the message. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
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
		// picked by a finger's tap on each row, a picked row shows unlike the other
		Drawn.tap(list.listView.getChildAt(0).findViewById(R.id.user_name));
		Bitmap bmp = Drawn.draw(list.getWindow().getDecorView(), "new-msg-contacts");
		Rect picked = Drawn.place(list.listView.getChildAt(0)), other = Drawn.place(list.listView.getChildAt(1));
		assertNotEquals(bmp.getPixel(picked.right - 20, picked.centerY()), bmp.getPixel(other.right - 20, other.centerY()));
		Drawn.tap(list.listView.getChildAt(1).findViewById(R.id.user_name));
		list.findViewById(R.id.submit_btn).performClick();
		shadowOf(msg).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());

		((EditText) msg.findViewById(R.id.edittext)).setText("明早九点开会");
		msg.findViewById(R.id.send_btn).performClick();
		assertTrue(msg.isFinishing());
		assertNotNull(user.topicService.findTopic(1, 2));
		assertNotNull(user.topicService.findTopic(1, 3));
	}
}
