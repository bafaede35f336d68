package com.obtanex.ui.contact;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Syncs the contact list with the server: sends pending deletions, asks which numbers are
 * registered, refreshes each friend (getRelation/getUInfo), then marks the list updated.
 * Reports 4352 (started), 4353 (obj 1 done), 4354 (failed); 4355 asks whether avatars are
 * refreshed too and waits for the answer.
 */
public class ContactSyncThread extends Thread {

	public static volatile boolean running = false;

	final Context context;
	final Handler handler;
	boolean updateAvatars;

	public ContactSyncThread(Context context, Handler handler) {
		this(context, handler, false);
	}

	public ContactSyncThread(Context context, Handler handler, boolean updateAvatars) {
		this.context = context;
		this.handler = handler;
		this.updateAvatars = updateAvatars;
		running = true;
	}

	public void setUpdateAvatars(boolean updateAvatars) {
		this.updateAvatars = updateAvatars;
	}

	private void send(int what, Object obj) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, what, obj));
		}
	}

	@Override
	public void run() {
		running = true;
		send(4352, null);
		try {
			UserManager manager = LingxiApplication.getInstance().getUserManager();
			manager.contactManager.refreshContacts();
			List contacts = manager.contactManager.getAllContacts();
			List phones = new ArrayList();
			if (contacts != null) {
				for (Object o : contacts) {
					contactinfo c = (contactinfo) o;
					if (c.mobile != null && c.mobile.length() > 0) {
						phones.add(c.mobile);
					}
				}
			}
			HashMap registrations = manager.contactManager.getPhoneRegistrations(phones);
			manager.contactManager.detectRegisteredPhones(phones, registrations == null ? new HashMap() : registrations);
			if (updateAvatars && handler != null) {
				send(4355, null);
				synchronized (this) {
					wait(10000);
				}
			}
			if (contacts != null) {
				for (Object o : contacts) {
					contactinfo c = (contactinfo) o;
					if (c.relationType == 3 || updateAvatars) {
						manager.contactManager.refreshUserInfo(c.sid);
					}
				}
			}
			manager.markContactUpdated();
			send(4353, Integer.valueOf(1));
		} catch (Exception e) {
			e.printStackTrace();
			send(4354, null);
		} finally {
			if (handler == null) {
				running = false;
			}
		}
	}
}
