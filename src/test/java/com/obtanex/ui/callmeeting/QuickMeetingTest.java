package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Quick meeting: members → title → time → meeting_place_invite → the send screen lists the members the reply names → details. */
@RunWith(RobolectricTestRunner.class)
public class QuickMeetingTest {

	@Test
	public void quickMeetingReachesSendScreenAndDetails() throws Exception {
		SignedIn.user();
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<MeetingUser> members = new ArrayList<MeetingUser>();
		members.add(new MeetingUser(0, "孙七", null, "13900000099"));
		MeetingCreateActivity create = Robolectric.buildActivity(MeetingCreateActivity.class,
				new Intent(app, MeetingCreateActivity.class).putExtra("checked_contact_key", members)).setup().get();
		assertEquals(2, create.contactAdapter.getMembers().size());
		create.findViewById(R.id.center_btn).performClick();
		ShadowActivity.IntentForResult next = shadowOf(create).getNextStartedActivityForResult();

		MeetingCreateOptionsActivity options = Robolectric.buildActivity(MeetingCreateOptionsActivity.class, next.intent).setup().get();
		((EditText) options.findViewById(R.id.content_edittext)).setText("碰头会");
		options.findViewById(R.id.submit_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		options.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(options::isFinishing);

		shadowOf(create).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(options).getResultIntent());
		Intent sendIntent = shadowOf(create).getNextStartedActivity();
		assertEquals(MeetingCreatedSendActivity.class.getName(), sendIntent.getComponent().getClassName());
		MeetingCreatedSendActivity send = Robolectric.buildActivity(MeetingCreatedSendActivity.class, sendIntent).setup().get();
		// the reply names the creator, registered; the members in the encrypted request are unknown to the stand-in
		assertEquals(1, send.sendUsers.size());

		send.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(send::isFinishing);
		Intent details = shadowOf(send).getNextStartedActivity();
		assertEquals(MeetingDetailActivity.class.getName(), details.getComponent().getClassName());
		assertTrue(details.getIntExtra("meetingid_key", 0) > 0);
	}

	/**
	 * The send screen texts an unregistered member from its row. The stand-in server can't read the encrypted
	 * members, so the reply is given here in the shape the members tab hands on (start_type 2).
	 */
	@Test
	public void unregisteredMemberIsTexted() throws Exception {
		SignedIn.user();
		SignedIn.textingPhone();
		String reply = "{\"st\":1,\"callin_phone\":\"10000\",\"onLineUser\":[],\"offLineUser\":[],"
				+ "\"noRegUser\":[{\"uname\":\"孙七\",\"phone\":\"13900000099\",\"ki_key\":\"4321\"}]}";
		MeetingCreatedSendActivity send = Robolectric.buildActivity(MeetingCreatedSendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MeetingCreatedSendActivity.class)
						.putExtra("start_type", 2).putExtra("json_data", reply).putExtra("meetingid_key", 1)).setup().get();
		send.unsendLayout.getChildAt(0).findViewById(R.id.button1).performClick();
		send.popupWindow.getContentView().findViewById(R.id.submit_btn).performClick();
		assertEquals("13900000099", SignedIn.lastTextTo());
		assertEquals(1, send.unsendUsers.get(0).status);
	}
}
