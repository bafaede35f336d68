/*
 * Chooses the dialog after a company-code lookup. A positive id at index 1 shows the recharge-used
 * dialog. Any other id opens the confirm dialog with the stored name, the current company's name
 * and index 0.
 */
package com.obtanex.ui.company;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

// 查询结果回调，结果依次为企业名称和企业ID
final class CompanyCodeCheckCallback implements ResultCallback {
	final CompManageActivity activity;
	final String name;

	CompanyCodeCheckCallback(CompManageActivity a, String s) {
		activity = a;
		name = s;
	}

	@Override
	public void onResult(Object obj) {
		if (obj != null && obj instanceof String[]) {
			String[] results = (String[]) obj;
			int compId = 0;
			try {
				// A missing or non-numeric id leaves compId at 0, which leads to the confirm
				// dialog.
				compId = Integer.parseInt(results[1]);
			} catch (Exception e) {
			}
			try {
				if (compId > 0) {
					// 企业存在
					if (compId == activity.company.compId) {
						activity.showRechargeUsedDialog();
					} else {
						activity.showRechargeUsedDialog();
					}
				} else {
					// 企业不存在
					activity.showConfirmDialog(name,
							activity.company.compName, results[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
