/*
 * On any result, null included, shows a short success toast and calls the detail fragment's
 * contactObserver with onChange(true).
 */
package com.obtanex.ui.company;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class DeleteMemberCallback implements ResultCallback{
	final ItemClickListener parent;
	
	DeleteMemberCallback(ItemClickListener parent){
		this.parent=parent;
	}
	
	@Override
	public void onResult(Object result) {
		Toast.makeText(parent.adapter.fragment.getActivity(), "成功删除组成员", Toast.LENGTH_SHORT).show();
		parent.adapter.fragment.contactObserver.onChange(true);
	}
}
