package com.obtanex.ui.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;

/**
 * Saves the edited name and email of the contact shown by ContactEditActivity, then closes the
 * screen with RESULT_OK. Values arrive in the order name, email.
 */
final class ContactEditTask extends AsyncTask<String, Object, Boolean> {
	final ContactEditActivity activity;

	ContactEditTask(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.SENDDING_INFO));
	}

	@Override
	protected Boolean doInBackground(String... values) {
		activity.contact.name = values[0];
		activity.contact.email = values[1];
		return DaoManager.getContactDao().updateContact(activity.contact);
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		activity.progressDialog.dismiss();
		if (saved) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.FAILURE_UPDATE_INFO, Toast.LENGTH_SHORT).show();
		}
	}
}
