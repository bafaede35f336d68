/*
 * Background task on the long-click delete path. It shows a progress dialog, refreshes the
 * contacts off the main thread, then dismisses the dialog, finishes the screen and broadcasts the
 * contact-list flush action so list screens reload.
 */
package com.obtanex.ui.contact;

import android.content.Intent;
import android.os.AsyncTask;

import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;

class ClearLocalContactTask extends AsyncTask<Void, Void, Void>{
	final ContactInfoLongClickListener holder;
	ClearLocalContactTask(ContactInfoLongClickListener holder) {
		this.holder = holder;
	}
	@Override
	protected Void doInBackground(Void... params) {
		holder.activity.userManager.contactManager.refreshContacts();
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		holder.activity.progressDialog.dismiss();
		holder.activity.finish();
		holder.activity.sendBroadcast(new Intent("com.obtanex.quameeting.ui.contact.flush.action"));
	}
	@Override
	protected void onPreExecute() {
		// The dialog is stored on the activity so onPostExecute dismisses this same instance.
		holder.activity.progressDialog = DialogUtils.createProgressDialog(holder.activity, 
				holder.activity.getString(R.string.INFO_LOGINING));
		holder.activity.progressDialog.show();
	}
}
