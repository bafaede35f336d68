package com.obtanex.ui.setting;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class DismissDialogClickListener implements View.OnClickListener {

	final ScanCodeLoginActivity activity;
	final ContactDialog dialog;

	DismissDialogClickListener(ScanCodeLoginActivity activity,ContactDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public  synchronized void onClick(View v) {
		dialog.dismiss();
	}

}
