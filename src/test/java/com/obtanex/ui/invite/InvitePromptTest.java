package com.obtanex.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** An invitation pushed to the user: the receiver opens its prompt, and accepting it answers the server. */
@RunWith(RobolectricTestRunner.class)
public class InvitePromptTest {

	@After
	public void signOut() {
		DaoManager.resetAll();
	}

	@Test
	public void invitationPromptedAndAccepted() throws Exception {
		SignedIn.user();
		// stored as the push handler stores an invitation
		InviteRecord invite = new InviteRecord();
		invite.ownerId = 1;
		invite.uid = 2;
		invite.name = "赵六";
		invite.content = "邀请你加入公司";
		invite.time = new Date();
		long id = DaoManager.getMessageDao().insertMessage(invite);

		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.obtanex.quameeting.ui.invite.InvitePromptReceiver").putExtra("invite_id", id));
		shadowOf(Looper.getMainLooper()).idle();
		Intent prompted = shadowOf(app).getNextStartedActivity();
		assertEquals("com.obtanex.quameeting.ui.invite.InvitePrompt", prompted.getAction());

		InvitePrompt prompt = Robolectric.buildActivity(InvitePrompt.class, prompted).setup().get();
		assertEquals("赵六", ((TextView) prompt.findViewById(R.id.user_name)).getText().toString());
		prompt.findViewById(R.id.accept_button).performClick();
		assertTrue(prompt.isFinishing());
		assertEquals(prompt.getString(R.string.SUCCESS_SEND_INVITE_INFO), ShadowToast.getTextOfLatestToast());
	}
}
