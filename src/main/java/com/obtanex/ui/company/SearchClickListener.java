/*
 * When the button is clicked, reads the customer service number shown in the activity and passes
 * it to callCustomerService.
 */
package com.obtanex.ui.company;

import android.view.View;

final class SearchClickListener implements View.OnClickListener 
{
	final CompanyIncrementActivity activity;
	
	SearchClickListener(CompanyIncrementActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		String phoneNum = activity.customerTel.getText().toString();
		activity.callCustomerService(phoneNum);
	}
}
