/*
 * Refreshes the shown contact from the server behind a progress dialog. doInBackground asks
 * contactManager to refresh by sid and, only if that reports success, reads the contact back
 * through userManager. onPostExecute dismisses the dialog, then passes the activity's contactInfo
 * and the fetched one to ContactInfoCopier.copy, or shows a failure toast.
 */
package com.obtanex.ui.contact;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.ContactInfoCopier;
import com.obtanex.util.DialogUtils;

class UpdateContactInfoTask extends AsyncTask<Void, Void, contactinfo>{
	final ContactInfoActivity activity;
	UpdateContactInfoTask(ContactInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	protected contactinfo doInBackground(Void... params) {
		contactinfo serverContactInfo = null; 
		// A null contactInfo or a failed refresh both return null, which onPostExecute reports as
		// a failure.
		if (activity.contactInfo != null) {
			boolean result = activity.userManager.contactManager.refreshUserInfo(activity.contactInfo.sid);
			if (result) {
				serverContactInfo = activity.userManager.getContact(activity.contactInfo.sid);
			}
		}
		return serverContactInfo;
	}
	@Override
	protected void onPostExecute(contactinfo serverContactInfo) {
		ContactInfoActivity activity = this.activity;
		activity.progressDialog.dismiss();
		if (serverContactInfo != null) {
			Toast.makeText(activity, R.string.SUCCESS_UPDATE_CONTACTINFO,Toast.LENGTH_LONG).show();
			ContactInfoCopier.copy(activity.contactInfo, serverContactInfo);
		}
		else {
			Toast.makeText(activity, R.string.FAILURE_UPDATE_INFO,Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onPreExecute() {
		activity.progressDialog = DialogUtils.createProgressDialog(activity, 
				activity.getString(R.string.INFO_LOGINING));
		activity.progressDialog.show();
	}
}
