/*
 * Keeps AccountUsersActivity in step with broadcasts about its license. Both actions carry a
 * license_id extra and are ignored unless it is positive and equals the license on screen; a
 * missing extra reads as 0 and is rejected. A topic broadcast, or an account broadcast whose
 * action extra is not 1, reloads the license from the data manager and, when found, replaces
 * activity.license before the adapter redraws; action 1 shows a removal toast and closes the
 * activity.
 */
package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;

final class AccountUsersReceiver extends BroadcastReceiver{
	
	final AccountUsersActivity activity;
	
	AccountUsersReceiver(AccountUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("com.obtanex.quameeting.ui.group.roleaccount.topic.action")){
			int accountId = intent.getIntExtra("license_id", 0);
			if(accountId > 0 && accountId == activity.license.licenseId){
				UserInfo account = activity.userManager.dataManager.getUserInfo(activity.licenseId);
				if(account != null){
					activity.license = account;
					activity.adapter.notifyDataSetChanged();
				}
			}
		}else if(action.equals("com.obtanex.quameeting.ui.group.roleaccount.action")){
			int accountId = intent.getIntExtra("license_id", 0);
			if(accountId > 0 && accountId == activity.license.licenseId){
				// action 1 means the account was removed
				if(intent.getIntExtra("action", 0) == 1){
					Toast.makeText(activity, R.string.INFO_DEL_ROLE_ACCOUNT, Toast.LENGTH_SHORT).show();
					activity.finish();
				}else{
					UserInfo account = activity.userManager.dataManager.getUserInfo(activity.licenseId);
					if(account != null){
						activity.license = account;
						activity.adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
}
