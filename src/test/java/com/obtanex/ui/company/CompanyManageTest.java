package com.obtanex.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.quameeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Managing the company: renaming it and deleting an employee. */
@RunWith(RobolectricTestRunner.class)
public class CompanyManageTest {

	@Test
	public void renameAndDeleteEmployee() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.configService.createCompany("管理企业"));
		int compId = user.configService.getCompanyById(1).compId;

		CompNameManageActivity rename = Robolectric.buildActivity(CompNameManageActivity.class, new Intent().putExtra("compId", compId)).setup().get();
		((EditText) rename.findViewById(R.id.edittext)).setText("新名称");
		rename.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(rename::isFinishing);
		assertEquals("新名称", user.configService.getCompany(compId).compName);

		CompanyMember colleague = new CompanyMember();
		colleague.compId = compId;
		colleague.uid = 2;
		colleague.uname = "同事";
		colleague.phone = "13900000000";
		user.configService.saveContact(colleague);
		EmplManageActivity employees = Robolectric.buildActivity(EmplManageActivity.class, new Intent().putExtra("compId", compId)).setup().get();
		ListView list = (ListView) employees.findViewById(R.id.list_view);
		View delete = null;
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((CompanyMember) row.findViewById(R.id.delete_btn).getTag()).uid == 2)
				delete = row.findViewById(R.id.delete_btn);
		}
		assertNotNull(delete);
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
		Session.waitFor(() -> user.configService.getContact(compId, 2) == null);
		assertNull(user.configService.getContact(compId, 2));
		assertTrue(user.configService.getContact(compId, 10001) != null);
	}
}
