/*
 * Handles the positive button of the import-success dialog built in
 * ContactListFragment.onActivityResult. It closes the dialog, then opens CallActivity from the
 * fragment with no extras.
 */
package com.obtanex.ui.contact;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtanex.ui.call.CallActivity;

// 点击确认或按下确定键时响应
final class CallConfirmListener implements DialogInterface.OnClickListener {
	final ContactListFragment fragment;
	CallConfirmListener(ContactListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
		Intent i = new Intent(fragment.getActivity(), CallActivity.class);
		fragment.startActivity(i);
	}
	
}
