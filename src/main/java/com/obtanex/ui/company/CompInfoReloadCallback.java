/*
 * Handles the company fetch result: while the fragment is added it dismisses the optional progress
 * dialog, and only a result equal to "1" rereads the company record and swaps the child fragment.
 */
package com.obtanex.ui.company;

import android.app.ProgressDialog;

import com.obtanex.util.ResultCallback;

final class CompInfoReloadCallback implements ResultCallback{
	final CompContactFragment fragment;
	final ProgressDialog dialog;

	CompInfoReloadCallback(CompContactFragment fragment, ProgressDialog dialog){
		this.fragment=fragment;
		this.dialog=dialog;
	}

	@Override
	public void onResult(Object result) {
		if(fragment.isAdded()){
			if(dialog!=null){
				dialog.dismiss();
			}
			if(result!=null && result.equals("1")){
				fragment.companyInfo=fragment.userManager.companyManager.getCompanyById(1);
				fragment.showChildFragment();
			}
		}
	}
}
