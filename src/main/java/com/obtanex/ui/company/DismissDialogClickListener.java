/*
 * Closes the given contact dialog when its button is clicked and has no other effect on the
 * create-company activity.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class DismissDialogClickListener implements View.OnClickListener
{
	final CreateCompActivity activity;
	final ContactDialog dialog;
	
	DismissDialogClickListener(CreateCompActivity activity, ContactDialog dialog)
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
