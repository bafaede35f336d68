/*
 * Deletes the shown contact on the server in the background and reports the outcome. onPreExecute
 * puts a progress dialog on the activity. doInBackground calls deleteUserPhone with the contact
 * id. onPostExecute dismisses the dialog and parses the reply, and on success removes related
 * notifications, broadcasts refreshes and finishes the activity.
 */
package com.obtanex.ui.contact;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.dao.NotificationDao;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteContactTask extends AsyncTask<Void, Void, HttpResult>{
	final ContactInfoActivity activity;
	DeleteContactTask(ContactInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	protected HttpResult doInBackground(Void... params) {
		return activity.userManager.contactManager.deleteUserPhone(activity.contactInfo.id);
	}
	@Override
	protected void onPostExecute(HttpResult result) {
		activity.progressDialog.dismiss();
		// A null result means no reply came back; an errorType other than 1 is left to HttpResult
		// to describe.
		if (result == null) {
			Toast.makeText(activity, R.string.FAILURE_DELETE_CONTACT,Toast.LENGTH_LONG).show();
		}
		else if (result.errorType != 1) {
			result.showError(activity);
		}
		else {
			String msg;
			try {
				// With errorType 1 the response body is in errorMessage as JSON, and st 1 means
				// the delete succeeded.
				JSONObject obj = new JSONObject(result.errorMessage);
				int st = obj.getInt("st");
				if (st == 1){
					Toast.makeText(activity, R.string.SUCCESS_DELETE_CONTACT,Toast.LENGTH_LONG).show();
					NotificationDao accountDao = DaoManager.getNotificationDao();
					// Notifications of types 92 and 91 are matched by the contact id as a string,
					// types 100 and 98 by sid.
					accountDao.deleteByTypeAndDescribe(92, "" +activity.contactInfo.id);
					accountDao.deleteByTypeAndDescribe(91, "" +activity.contactInfo.id);
					accountDao.deleteByTypeAndFxId(100, activity.contactInfo.sid);
					accountDao.deleteByTypeAndFxId(98, activity.contactInfo.sid);
					activity.sendBroadcast(new Intent("broadcast_receiver_new_notification"));
					activity.sendBroadcast(new Intent("com.obtanex.quameeting.ui.contact.flush.action"));
					activity.finish();
				}
				else {
					// A missing msg key throws and lands in the catch; an empty msg falls back to
					// the generic failure text.
					msg = obj.getString("msg");
					msg = CommonUtils.isEmpty(msg) ? 
							activity.getString(R.string.FAILURE_DELETE_CONTACT) : msg;
					Toast.makeText(activity, msg,Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// Parse errors are logged and reported with the generic failure text; the screen stays open.
				e.printStackTrace();
				Toast.makeText(activity, R.string.FAILURE_DELETE_CONTACT,Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	protected void onPreExecute() {
		activity.progressDialog = DialogUtils.createProgressDialog(activity, 
				activity.getString(R.string.INFO_LOGINING));
		activity.progressDialog.show();
	}
}
