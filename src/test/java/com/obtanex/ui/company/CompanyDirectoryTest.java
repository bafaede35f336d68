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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A company created from the app lists its members and balance in the company directory. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDirectoryTest {

	@Test
	public void createdCompanyListsMembersAndBalance() throws Exception {
		UserManager user = Session.signIn();
		CreateCompActivity create = Robolectric.buildActivity(CreateCompActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edittext)).setText("测试企业");
		create.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(() -> user.configService.getCompanyById(1) != null);
		CompanyInfo company = user.configService.getCompanyById(1);

		CompContactActivity directory = Robolectric.buildActivity(CompContactActivity.class).setup().get();
		CompanyDetailFragment detail = (CompanyDetailFragment) directory.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertNotNull(detail);
		Session.waitFor(() -> detail.getListAdapter() != null && detail.getListAdapter().getCount() > 0
				&& detail.accountCountView.getText().toString().endsWith("/0"));
		CompContactAdapter members = (CompContactAdapter) detail.getListAdapter();
		assertEquals("演示用户", members.getContactAt(0).uname);
		assertEquals(company.compName, detail.companyNameView.getText().toString());

		// checked members start a meeting
		detail.checkedUserIds.add(members.getContactAt(0).uid);
		directory.findViewById(R.id.fun_bar_callout_layout).performClick();
		Intent meeting = shadowOf(directory).getNextStartedActivity();
		assertTrue(meeting.getBooleanExtra("is_create", false));
	}
}
