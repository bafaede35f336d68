/*
 * On a background thread, while locked on the FriendManager, loads contacts into loadedContacts,
 * then posts a NotifyTask to publish them.
 */
package com.obtanex.bll;

import com.obtanex.dal.dao.DaoManager;

final class RefreshTask implements Runnable {

	final FriendManager owner;

	RefreshTask(FriendManager friendmanager) {
		super();
		this.owner = friendmanager;
	}

	public void run() {
		synchronized (owner) {
			owner.loadedContacts = DaoManager.getContactDao().searchContacts(1, null, 0, 10000);
			owner.handler.post(new NotifyTask(this));
		}
	}
}
