package com.obtanex.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.setting.SettingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Joining a company with the code that the scanner reads. */
@RunWith(RobolectricTestRunner.class)
public class JoinCompanyTest {

	@Test
	public void joinByScannedCode() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("扫码企业"));
		String name = user.companyManager.getCompanyById(1).compName;

		JoinCompActivity join = Robolectric.buildActivity(JoinCompActivity.class).setup().get();
		join.findViewById(R.id.submit_btn).performClick();
		Intent scan = shadowOf(join).getNextStartedActivityForResult().intent;
		assertEquals("com.obtanex.quameeting.android.SCAN", scan.getAction());
		shadowOf(join).receiveResult(scan, Activity.RESULT_OK, SettingTest.scanned(scan, "http://127.0.0.1/join?" + user.companyManager.getCompanyById(1).compId + "/1"));
		Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.success_text) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) done.findViewById(R.id.success_text)).getText().toString().contains(name));
		assertNotNull(user.companyManager.getCompanyById(1));
	}
}
