/*
 * Handles the reply to a company-info request. When the result equals the string "1", a company
 * record is read from the company manager and shown in CompanyDetailFragment. Otherwise the user
 * sees a failure toast and is sent to the login screen.
 */
package com.obtanex.ui.company;

import android.content.Intent;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.util.ResultCallback;

// 获取企业信息回调函数
final class ContactInfoCallback implements ResultCallback {
	final CompContactActivity activity;
	final UserManager userManager;
	ContactInfoCallback(CompContactActivity contactActivity, UserManager userManager) {
		activity = contactActivity;
		this.userManager = userManager;
	}

	@Override
	public void onResult(Object result) {
		CompanyInfo cif = null;
		if (result!=null && result.equals("1")) {
			cif = userManager.companyManager.getCompanyById(1);
		}
		
		if (cif != null) {
			activity.getSupportFragmentManager()
					.beginTransaction()
					.replace(
							android.R.id.content,
							CompanyDetailFragment.newInstance(cif.compId, false))
					.commit();
		} else {
			Toast.makeText(activity, "获取企业信息失败", Toast.LENGTH_LONG).show();
			// The login screen is started by its action string, and this activity finishes so the
			// back key cannot return to it.
			Intent it = new Intent("com.obtanex.quameeting.ui.LoginActivity");
			it.addCategory(Intent.CATEGORY_DEFAULT);
			activity.startActivity(it);
			activity.finish();
		}
	}
}
