/*
 * On the second confirmation click, closes the dialog, stores pendingValue as the activity's
 * payAmount, and starts ActivateCardTask with taskParam as its only argument.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

// 充值卡二次确认对话框
final class ConfirmTransferListener implements View.OnClickListener {
	final CompManageActivity activity;
	final ContactDialog dialog;
	final String pendingValue;
	final String taskParam;

	ConfirmTransferListener(CompManageActivity manageActivity, ContactDialog cd,
			String v, String task) {
		activity = manageActivity;
		dialog = cd;
		pendingValue = v;
		taskParam = task;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Assigned before execute, so payAmount already holds this value while the task runs.
		activity.payAmount = pendingValue;
		new ActivateCardTask(activity).execute(taskParam);
	}
}
