/*
 * When the success dialog closes, this returns to GetPrivilegeActivity, clearing the activities
 * above it, and finishes this activity.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class CreateCompDismissListener implements DialogInterface.OnDismissListener 
{
	final CreateCompActivity activity;
	
	CreateCompDismissListener(CreateCompActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		Intent intent = new Intent(activity, GetPrivilegeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		// RESULT_OK is the value GetPrivilegeFragment checks for request code 0 before it reloads
		// the company.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
