/*
 * Handles the company info fetch that starts when no local company exists. It either renders the
 * company or shows an error text.
 */
package com.obtanex.ui.company;

import com.obtanex.util.ResultCallback;

final class CompInfoCallback implements ResultCallback
{
	final GetPrivilegeFragment fragment;

	CompInfoCallback(GetPrivilegeFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) 
	{
		// Skipped once the fragment is detached, because refreshCompView calls getString, which
		// needs an attached fragment.
		if(fragment.isAdded())
		{
			if(result == null)
			{
				fragment.compText.setText("获取企业信息失败!");
			}
			else if(result != null && result.equals("1"))
			{
				//请求信息成功
				fragment.company = fragment.userManager.companyManager.getCompanyById(1);
				fragment.refreshCompView();
			}
			else 
			{
				fragment.compText.setText(result.toString());
			}
		}
	}
}
