/*
 * Handles the bill query dialog's button. The dialog is always dismissed, and on a successful
 * status the activity also closes with a result.
 */
package com.obtanex.ui.company;

import android.content.DialogInterface;
import android.content.Intent;

final class BillQueryDialogListener implements android.content.DialogInterface.OnClickListener 
{
	final CompanyIncrementActivity activity;
	final String status;
	
	BillQueryDialogListener(CompanyIncrementActivity activity, String status)
	{
		this.activity = activity;
		this.status = status;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();

		// The match ignores case, so "SUCCESS" also counts; any other status leaves the activity
		// open.
		if(status.equalsIgnoreCase("success"))
		{
			// Result code 102 and the finish_bill_query extra go back to the activity that started
			// this one.
			activity.setResult(102, new Intent().putExtra("finish_bill_query", true));
			activity.finish();
		}
	}

}
