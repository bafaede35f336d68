package com.obtanex.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.quameeting.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Managing the company: renaming it and deleting an employee (both shown on the open screens and kept by the server), share accounts, privileges and the invite link. */
@RunWith(RobolectricTestRunner.class)
public class CompanyManageTest {

	/** The push id is static: left set, the next test's application binds the push service before Session.signIn can hand it out. */
	@After
	public void signOut() {
		AppContext.getInstance().setPushId(0);
	}

	@Test
	public void renameAndDeleteEmployee() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("管理企业"));
		int compId = user.companyManager.getCompanyById(1).compId;

		CompManageActivity manage = Robolectric.buildActivity(CompManageActivity.class, new Intent().putExtra("compId", compId)).setup().get();
		manage.findViewById(R.id.manage_company_name).performClick();
		CompNameManageActivity rename = Robolectric.buildActivity(CompNameManageActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
		((EditText) rename.findViewById(R.id.edittext)).setText("新名称");
		rename.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(rename::isFinishing);
		assertEquals("新名称", manage.compNameText.getText().toString());
		// the server keeps it
		assertEquals("1", user.companyManager.fetchCompanyInfo());
		assertEquals("新名称", user.companyManager.getCompany(compId).compName);

		CompanyMember colleague = new CompanyMember();
		colleague.compId = compId;
		colleague.uid = 2;
		colleague.uname = "同事";
		colleague.phone = "13900000000";
		user.companyManager.saveContact(colleague);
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
		Session.waitFor(() -> user.companyManager.getContact(compId, 2) == null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(employees.getString(R.string.cp_manage_empl_size, 1), employees.sizeText.getText().toString());
		assertTrue(user.companyManager.getContact(compId, 10001) != null);
	}

	@Test
	public void adminSharesAccounts() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("共享企业"));
		Intent open = new Intent().putExtra("compId", user.companyManager.getCompanyById(1).compId);
		CompShareAccountActivity share = Robolectric.buildActivity(CompShareAccountActivity.class, open).setup().get();
		Session.waitFor(() -> share.shareListFragment != null && !share.accounts.isEmpty());
		share.findViewById(R.id.check_all).performClick();
		share.findViewById(R.id.set_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
		String done = share.getString(R.string.cp_manage_comp_shareaccount_success);
		Session.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void privilegesLoadedAndInviteLinkCopied() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("邀请企业"));
		GetPrivilegeActivity invite = Robolectric.buildActivity(GetPrivilegeActivity.class).setup().get();
		GetPrivilegeFragment page = (GetPrivilegeFragment) invite.getSupportFragmentManager().findFragmentById(android.R.id.content);
		Session.waitFor(() -> page.privInfoText.getText().toString().contains("管理员") && page.company != null);
		invite.findViewById(R.id.share_qq).performClick();
		assertEquals("\u5206\u4eab\u5931\u8d25", ShadowToast.getTextOfLatestToast());
		invite.findViewById(R.id.copy_url).performClick();
		ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(page.company.compShareUrl, clipboard.getText().toString());
		invite.findViewById(R.id.share_wx).performClick();
		assertEquals(page.company.compShareUrl, shadowOf(invite).getNextStartedActivity().getStringExtra("wx_share_content"));
	}
}
