/*
 * Runs on the FriendManager handler's thread. It publishes the loaded contacts, then calls
 * onUpdate on each listener while holding the list's lock.
 */
package com.obtanex.bll;

final class NotifyTask implements Runnable {

	final RefreshTask task;

	NotifyTask(RefreshTask refreshtask) {
		this.task = refreshtask;
	}

	public void run() {
		task.owner.contacts = task.owner.loadedContacts;
		System.gc();
		synchronized(task.owner.listeners) {
			for (int i = 0; i < task.owner.listeners.size(); i++) {
				FriendListener friendListener = (FriendListener) task.owner.listeners.get(i);
				friendListener.onUpdate();
			}

		}
	}
}
