/*
 * On each broadcast it receives, reloads the company items into the GroupView, hides the view when
 * the list is null or empty and shows it otherwise, then redraws the adapter.
 */
package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class GroupViewReceiver extends BroadcastReceiver{
	final GroupView groupView;
	
	GroupViewReceiver(GroupView groupView) {
		super();
		this.groupView = groupView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		groupView.items=groupView.businessManager.companyManager.getCompanyItems();
		if(groupView.items!=null&&groupView.items.size()!=0){
			groupView.setVisibility(View.VISIBLE);
		}else{
			groupView.setVisibility(View.GONE);
		}
		groupView.adapter.notifyDataSetChanged();
	}
}
