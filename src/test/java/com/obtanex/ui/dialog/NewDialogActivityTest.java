package com.obtanex.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A one-to-one conversation: what is typed is stored and shown; nothing typed is not sent. */
@RunWith(RobolectricTestRunner.class)
public class NewDialogActivityTest {

	NewDialogActivity dialog;

	@Before
	public void open() throws Exception {
		SignedIn.user();
		DialogUserVo contact = new DialogUserVo();
		contact.currentUserId = 1;
		contact.ownerId = 1;
		contact.userId = 2;
		contact.name = "张三";
		contact.phone = "13900000002";
		contact.relation = 3;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDialogActivity.class).putExtra("style", 0)
				.putExtra("dialog_user_vo", contact);
		dialog = Robolectric.buildActivity(NewDialogActivity.class, intent).setup().get();
	}

	@After
	public void signOut() {
		// the stores are static: the next test's application must not open this one's
		com.obtanex.dal.dao.DaoManager.resetAll();
	}

	void send(String text) {
		((EditText) dialog.findViewById(R.id.text_edittext)).setText(text);
		dialog.findViewById(R.id.send_btn).performClick();
	}

	@Test
	public void typedTextIsStoredAndShown() throws Exception {
		send("你好");
		SignedIn.waitFor(() -> dialog.historyTopics.size() > 0);
		topicinfo sent = (topicinfo) dialog.historyTopics.get(dialog.historyTopics.size() - 1);
		assertEquals("你好", sent.message);
		assertTrue(dialog.messageBusiness.topicService.findTopic(1, 2) != null);
	}

	@Test
	public void emptyMessageIsNotSent() {
		send("");
		assertEquals(dialog.getString(R.string.INFO_SEND_CONTENT_ISEMPTY), ShadowToast.getTextOfLatestToast());
		assertEquals(0, dialog.historyTopics.size());
	}
}
