/*
 * Loads the device's phone contacts into the activity on a background thread, normalizes and
 * enriches each one, and asks the contact manager which numbers are registered. doInBackground
 * writes directly into the activity's allContacts, contactMap, contactKeys and positionIndex. It
 * signals progress by sending message 0 to activity.handler twice: once after the cached
 * registration lookup and once after detection. onPreExecute shows a non-cancellable progress
 * dialog and onPostExecute dismisses it, so the dialog spans the whole load.
 */
package com.obtanex.ui.chatroom;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obtanex.dal.dao.ContactLoader;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

class ContactLoadTask extends AsyncTask<Void, Void, Void> {
	private ProgressDialog progressDialog = null;
	final MeetingSummaryChoosePhoneActivity activity;
	ContactLoadTask(MeetingSummaryChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ContactLoader contactLoader = new ContactLoader();
		// allContacts is replaced on every run; a null result skips all further work, and the
		// handler then gets no message at all.
		activity.allContacts = contactLoader.getPhoneContacts(activity);

		if (activity.allContacts != null) {

			List<String> phoneList = new ArrayList<String>();
			ArrayList<contactinfo> errPhoneList = new ArrayList<contactinfo>();
			for (int i = 0; i < activity.allContacts.size(); i++) {
				contactinfo input = activity.allContacts.get(i);
				// Normalization runs before the validity check and the lookup, so both see the
				// same form of the number.
				input.mobile = CommonUtils.normalizePhone(input.mobile);
				if (!CommonUtils.isMobile11(input.mobile)) {
					errPhoneList.add(input);
				}
				// Contacts the contact manager already knows take its department, avatar and
				// pinyin; unknown numbers keep their device values.
				contactinfo info = activity.userManager.contactManager
						.getContactByKey(input.mobile);
				if (info != null) {
					input.department = info.department;
					input.headpic = info.headpic;
					input.pinyin = info.pinyin;
				}
			}
			for (contactinfo contactinfo : activity.allContacts) {
				// Keys are built for every contact, invalid numbers included, because those are
				// removed only afterwards. A null department becomes the text "null", e.g. name
				// "x" with mobile "555" gives "x-555-null".
				String key = contactinfo.name.trim() + "-"
						+ contactinfo.mobile.trim() + "-"
						+ contactinfo.department;
				activity.contactMap.put(key, contactinfo);
				activity.contactKeys.add(key);
			}
			// Invalid entries are dropped here, so they are left out of the phone list sent for
			// registration lookup.
			activity.allContacts.removeAll(errPhoneList);

			for (contactinfo contactinfo : activity.allContacts) {
				phoneList.add(contactinfo.mobile);
			}
			
			activity.positionIndex = activity.userManager.contactManager.getPhoneRegistrations(phoneList);
			activity.handler.sendEmptyMessage(0);
			
			// Detection starts from the first positionIndex; only a true result re-reads the
			// index, and the second message is sent either way.
			boolean getRet = activity.userManager.contactManager.detectRegisteredPhones(phoneList, activity.positionIndex);
			
			if (getRet) {
				activity.positionIndex = activity.userManager.contactManager
						.getPhoneRegistrations(phoneList);
			}
			activity.handler.sendEmptyMessage(0);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		dismissProgress(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.INFO_LOGINING));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	protected void dismissProgress(Void result) {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

}
