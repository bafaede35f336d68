/*
 * Sends a friend request through the friend manager on a background thread and reports the outcome
 * with a toast, closing the manager's exchange dialog on success. The first argument is the invite
 * type as a decimal string and the second is an optional code. When the task is built with
 * InviteParams, its phone and message go with the request.
 */
package com.obtanex.ui.contact;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.BllManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

class LoginInviteTask extends AsyncTask<String, Object, Boolean> {

	InviteParams params;
	
	final SmsInviteManager owner;
	
	public LoginInviteTask(SmsInviteManager owner){
		this.owner = owner;
	}
	
	public LoginInviteTask(SmsInviteManager owner, InviteParams params){
		this.owner = owner;
		this.params = params;
	}
	
	protected Boolean sendInviteInBackground(String... paramas) {
		// A null argument array yields false without a request. Otherwise paramas[0] must parse as
		// an int, so "3" becomes type 3.
		if (paramas == null){
			return false;
		}
		String code = paramas.length > 1?paramas[1]:null;
		if (params != null){
			return BllManager.getInstance().getFriendManager().sendFriendRequest(Integer.parseInt(paramas[0]), code, params.phone,params.message);
		}else {
			return BllManager.getInstance().getFriendManager().sendFriendRequest(Integer.parseInt(paramas[0]), code, new String[0]);
		}
	}

	protected void onInviteResult(Boolean status) {
		owner.progressDialog.dismiss();
		
		if (status) {
			Toast.makeText(owner.context, R.string.SUCCESS_SEND_INVITE_INFO, Toast.LENGTH_LONG).show();
			if (owner.exchangeDialog != null) {
				owner.exchangeDialog.dismiss();
			}
		} else {
			Toast.makeText(owner.context, R.string.FAILURE_SEND_INVITE_INFO, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return sendInviteInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onInviteResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		owner.progressDialog = DialogUtils.createProgressDialog(owner.context, owner.context.getString(R.string.INFO_LOGINING));
		owner.progressDialog.show();
	}

}
