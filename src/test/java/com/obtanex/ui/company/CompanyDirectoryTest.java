package com.obtanex.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A company created from the app keeps its name and lists its members (not the server's other users) and balance in the company directory on first open. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDirectoryTest {

	@Test
	public void createdCompanyListsMembersAndBalance() throws Exception {
		UserManager user = Session.signIn();
		StandInServer.register("13900000031", "别家员工"); // a user of the server who is no member
		CreateCompActivity create = Robolectric.buildActivity(CreateCompActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edittext)).setText("测试企业");
		create.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(() -> user.configService.getCompanyById(1) != null);
		CompanyInfo company = user.configService.getCompanyById(1);

		CompContactActivity directory = Robolectric.buildActivity(CompContactActivity.class).setup().get();
		CompanyDetailFragment detail = (CompanyDetailFragment) directory.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertNotNull(detail);
		Session.waitFor(() -> "成员 1/0".equals(detail.accountCountView.getText().toString()));
		CompContactAdapter members = (CompContactAdapter) detail.getListAdapter();
		assertEquals(1, members.getCount());
		assertEquals("演示用户", members.getContactAt(0).uname);
		assertEquals("测试企业", company.compName);
		assertEquals("测试企业", detail.companyNameView.getText().toString());

		// checked members start a meeting
		detail.checkedUserIds.add(members.getContactAt(0).uid);
		directory.findViewById(R.id.fun_bar_callout_layout).performClick();
		Intent meeting = shadowOf(directory).getNextStartedActivity();
		assertTrue(meeting.getBooleanExtra("is_create", false));
	}
}
