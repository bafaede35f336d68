package com.obtanex.bll.service;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Imports the phone's call log once after registration: asks the server which of the called
 * numbers are registered (detectionUserPhoneIsReg), clears the per-user
 * "load_call_records_state" flag and asks the contact list to reload.
 */
public class CallLogLoader extends Thread {

	public static volatile boolean loading = false;

	final LingxiApplication application;
	final Activity activity;

	public CallLogLoader(LingxiApplication application, Activity activity) {
		this.application = application;
		this.activity = activity;
	}

	@Override
	public void run() {
		loading = true;
		try {
			UserManager manager = application.getUserManager();
			List numbers = new ArrayList();
			Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER }, null, null, CallLog.Calls.DATE + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String number = cursor.getString(0);
					if (number != null && number.length() > 0 && !numbers.contains(number)) {
						numbers.add(number);
					}
				}
				cursor.close();
			}
			if (numbers.size() > 0) {
				HashMap registrations = manager.contactManager.getPhoneRegistrations(numbers);
				manager.contactManager.detectRegisteredPhones(numbers, registrations == null ? new HashMap() : registrations);
			}
			DaoManager.getPreferenceStore().putPreference(boolean.class, "load_call_records_state" + manager.getUserId(), false);
			activity.sendBroadcast(new Intent("com.obtanex.quameeting.ui.contact.flush.action"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			loading = false;
		}
	}
}
