/*
 * Sends the user's answer to an invite off the UI thread and reports the outcome. onPreExecute
 * shows a non-cancelable dialog, doInBackground looks up the invite record by friendId and calls
 * the contact manager or the friend manager, and onPostExecute dismisses the dialog, shows a toast
 * and, on success, broadcasts id 61450.
 */
package com.obtanex.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.BllManager;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.quameeting.R;

class InviteResponseTask extends AsyncTask<Void, Void, Boolean> {

	final MenuFragment host;
	private boolean accept;
	private int targetId;
	private int friendId;
	private android.app.Dialog progressDialog;
	
	public InviteResponseTask(MenuFragment host, boolean accept, int targetId, int friendId)
	{
		super();
		this.host = host;
		this.accept = accept;
		this.targetId = targetId;
		this.friendId = friendId;
	}
	
	protected Boolean doInBackground(Void... params) {
		boolean res = false;
		// friendId carries the notification's fxId; a null record takes the friend-manager path
		// with payPhase 3.
		InviteRecord record = host.userManager.inviteManager.getRecordById(friendId);
		int payPhase = 3;
		// Only a positive stored value replaces the default: payPhase 0 keeps 3, 5 gives 5. It is
		// used only when accepting through the friend manager.
		if (record != null && record.payPhase > 0) payPhase = record.payPhase;
		if (accept)
		{
			// Invite type 3 goes through contactManager; any other type, or a missing record, goes
			// through the friend manager.
			if (record != null && record.inviteType == 3)
			{
				res = host.userManager.contactManager.swapPhoneNumber(targetId);
			}
			else
			{
				res = BllManager.getInstance().getFriendManager().addFriendOnline(targetId, payPhase);
			}
		}
		else
		{
			if (record != null && record.inviteType == 3)
			{
				res = host.userManager.contactManager.disagreeSwapMobile(targetId);
			}
			else
			{
				res = BllManager.getInstance().getFriendManager().rejectFriendRequest(targetId);
			}
		}
		return res;
	}

	
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		// AsyncTask runs onPreExecute before doInBackground, so the dialog exists by now.
		progressDialog.dismiss();
		if (!result)
		{
			// A false result from either manager call lands here and skips the broadcast.
			Toast.makeText(this.host.mainActivity, "连接失败", Toast.LENGTH_SHORT).show();
		}
		else					
		{
			if (accept) Toast.makeText(this.host.mainActivity, "添加成功", Toast.LENGTH_SHORT).show();
			else Toast.makeText(this.host.mainActivity, "拒绝成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61450);
			this.host.mainActivity.sendBroadcast(intent);
		}
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new Dialog(this.host.mainActivity,R.style.Translucent_NoTitle);
		progressDialog.setContentView(R.layout.dialog_invate);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
