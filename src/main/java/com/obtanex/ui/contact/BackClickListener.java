/*
 * Toggles the main sliding menu when the contact list's title-bar back action completes, and does
 * nothing if the fragment's host is not a MainActivity.
 */
package com.obtanex.ui.contact;

import com.obtanex.common.widget.CompletionListener;
import com.obtanex.ui.MainActivity;

final class BackClickListener implements CompletionListener {
	final ContactListFragment fragment;
	BackClickListener(ContactListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete() { 
		// 显示本地菜单
		if(fragment.getActivity() instanceof MainActivity){		
			((MainActivity)fragment.getActivity()).getSlidingMenu().toggle();
		}
	}
}
