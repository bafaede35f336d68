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

/**
 * Quick meeting: members → title → time → meeting_place_invite → the send screen lists the members the reply names
 * (the creator registered, the other not), texts the unregistered one from its row → details.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickMeetingTest {

	@Test
	public void quickMeetingTextsUnregisteredMemberAndReachesDetails() throws Exception {
		SignedIn.user();
		SignedIn.textingPhone();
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
		assertEquals(1, send.sendUsers.size());
		assertEquals("13900000099", send.unsendUsers.get(0).phone);
		send.unsendLayout.getChildAt(0).findViewById(R.id.button1).performClick();
		send.popupWindow.getContentView().findViewById(R.id.submit_btn).performClick();
		assertEquals("13900000099", SignedIn.lastTextTo());
		// the text gives the dial-in number and the member's code
		org.robolectric.shadows.ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		String text = sms.getLastSentTextMessageParams() != null ? sms.getLastSentTextMessageParams().getText()
				: String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
		assertTrue(text.contains("10000") && text.contains(send.unsendUsers.get(0).kiKey));
		assertEquals(1, send.unsendUsers.get(0).status);

		send.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(send::isFinishing);
		Intent details = shadowOf(send).getNextStartedActivity();
		assertEquals(MeetingDetailActivity.class.getName(), details.getComponent().getClassName());
		assertTrue(details.getIntExtra("meetingid_key", 0) > 0);
	}
}
