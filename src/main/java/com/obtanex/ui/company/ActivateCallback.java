/*
 * When DeleteRecordTask reports back, shows the quit-success dialog with the company name held by
 * the owning listener's activity.
 */
package com.obtanex.ui.company;

import com.obtanex.util.ResultCallback;

final class ActivateCallback implements ResultCallback {
	final ActivateListener owner;
	ActivateCallback(ActivateListener listener) {
		owner = listener;
	}

	@Override
	public void onResult(Object obj) {
		owner.activity.showQuitSuccessDialog(owner.activity.company.compName);
	}
}
