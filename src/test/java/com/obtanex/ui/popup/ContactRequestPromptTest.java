package com.obtanex.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.call.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A friend request pushed to the user, accepted from its prompt. */
@RunWith(RobolectricTestRunner.class)
public class ContactRequestPromptTest {

	@Test
	public void acceptedRequestClosesThePromptAndTellsTheApp() throws Exception {
		SignedIn.user();
		int uid = StandInServer.register("13900000002", "张三");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactRequestPrompt.class).putExtra("json",
				"{\"userinfo\":{\"uid\":" + uid + ",\"email\":\"\",\"username\":\"张三\",\"avatar\":\"\",\"intro\":\"\",\"userphone\":\"13900000002\"}}");
		final ContactRequestPrompt prompt = Robolectric.buildActivity(ContactRequestPrompt.class, intent).setup().get();
		assertEquals("张三", ((TextView) prompt.findViewById(R.id.tvUserName)).getText().toString());

		prompt.findViewById(R.id.btnYes).performClick();
		SignedIn.waitFor(prompt::isFinishing);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(61450, sent.get(sent.size() - 1).getIntExtra("id", 0));
	}
}
