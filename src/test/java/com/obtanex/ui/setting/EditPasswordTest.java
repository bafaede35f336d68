package com.obtanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;
import com.obtanex.util.Md5Util;
import com.obtanex.util.SignHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The password changed after the old one was checked; a wrong old one is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditPasswordTest {

	static EditPasswordActivity submit(String oldPassword, String newPassword) {
		EditPasswordActivity activity = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.old_psw_edittext)).setText(oldPassword);
		((EditText) activity.findViewById(R.id.new_psw_edittext)).setText(newPassword);
		((EditText) activity.findViewById(R.id.confirm_psw_edittext)).setText(newPassword);
		activity.findViewById(R.id.submit_btn).performClick();
		return activity;
	}

	@Test
	public void wrongOldPasswordRefusedThenChanged() throws Exception {
		// no password kept on the phone: the old one is checked against the stand-in's (the demo user's 123456)
		UserManager user = Session.signIn();

		EditPasswordActivity wrong = submit("nottheone", "secret2");
		Session.waitFor(() -> wrong.errorInfoView.getVisibility() == View.VISIBLE);
		assertEquals(wrong.getString(R.string.INFO_CHECK_OLD_PASSWORD_ERROR), wrong.errorInfoView.getText().toString());
		assertFalse(wrong.isFinishing());
		EditPasswordActivity right = submit("123456", "secret2");
		Session.waitFor(right::isFinishing);
		assertTrue(right.isFinishing());
		assertEquals(Md5Util.md5Hex("secret2"), user.getSetting("password"));
		assertEquals(Md5Util.md5Hex(SignHelper.sign("secret2")), user.fetchPassword());
	}
}
