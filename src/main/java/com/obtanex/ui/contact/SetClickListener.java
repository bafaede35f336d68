/*
 * Opens the hosting MainActivity's secondary sliding menu when the title bar's set action fires.
 */
package com.obtanex.ui.contact;

import com.obtanex.common.widget.CancelListener;
import com.obtanex.ui.MainActivity;

final class SetClickListener implements CancelListener {
	final ContactListFragment fragment;
	SetClickListener(ContactListFragment fragment){
		this.fragment = fragment;
	}

	
	@Override
	public void onCancel() {
		// 显示加号的对应菜单
		((MainActivity) fragment.getActivity()).getSlidingMenu().showSecondaryMenu(true);
		 
	}
}
