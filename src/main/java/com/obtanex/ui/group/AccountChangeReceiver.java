/*
 * Reloads one of an AccountActivity's lists when one of three broadcast actions arrives for the
 * activity's company. Each branch refills one list (accounts, groups or public accounts) for
 * activity.compId, recounts, then redraws the adapter.
 */
package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.dal.dao.DaoManager;

final class AccountChangeReceiver extends BroadcastReceiver {
	final AccountActivity activity;//外部类的引用
	 
    AccountChangeReceiver(AccountActivity accountActivity) {
        super();
        this.activity = accountActivity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if(action.equals("com.obtanex.quameeting.ui.group.roleaccount.topic.action")||action.equals("com.obtanex.quameeting.ui.group.roleaccount.action")){
			// A broadcast without a comp_id extra reads as 0, so it matches only when compId is 0;
			// broadcasts for any other company are ignored.
			if(intent.getIntExtra("comp_id", 0)==activity.compId){
				activity.accounts=activity.userManager.dataManager.getAccounts(activity.compId);
				activity.updateCounts();
				activity.adapter.notifyDataSetChanged();
			}
		}else if(action.equals("com.obtanex.quameeting.ui.group.action")){
			if(intent.getIntExtra("comp_id", 0)==activity.compId){
				activity.groups=DaoManager.getGroupDao().listAdGroupsByComp(activity.compId);
				activity.updateCounts();
				activity.adapter.notifyDataSetChanged();
			}
		}else if(action.equals("com.obtanex.quameeting.ui.publicaccount.topic.action")){
			if(intent.getIntExtra("comp_id", 0)==activity.compId){
				activity.contacts=activity.userManager.dataManager.getPublicAccounts(activity.compId);
				activity.updateCounts();
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
