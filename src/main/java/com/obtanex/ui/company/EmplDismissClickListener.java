/*
 * Closes the given contact dialog on click and leaves the employee list and the member untouched.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class EmplDismissClickListener implements View.OnClickListener 
{
	final EmplManageActivity activity;
	final ContactDialog dialog;

	EmplDismissClickListener(EmplManageActivity activity, ContactDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		dialog.dismiss();
	}
}
