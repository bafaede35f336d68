package com.obtanex.ui.company;

import android.database.ContentObserver;
import android.os.Handler;
import android.widget.Toast;

import com.obtanex.dal.model.CompanyInfo;

final class CompanyChangeObserver extends ContentObserver {
	final CompManageActivity activity;

	CompanyChangeObserver(CompManageActivity manageActivity, Handler handler) {
		super(handler);
		this.activity = manageActivity;
	}

	@Override
	public void onChange(boolean selfChange) {
		// The company is re-read on every change. Null means the user left it, unless quitting
		// is set. ActivateListener sets that flag before deleting the record, so the activity
		// stays open then.
		CompanyInfo cif = activity.sessionManager.companyManager
				.getCompany(activity.company.compId);
		if (cif == null) {
			if (!activity.quitting) {
				Toast.makeText(activity, "您已经退出该企业!", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		} else if (!activity.company.compName.equals(cif.compName)) {
			activity.company.compName = cif.compName;
			activity.compNameText.setText(activity.company.compName);
		}
	}
}
