/*
 * Turns one ContactCache.loadContact call for one contact into a Runnable, so it can run later
 * elsewhere.
 */
package com.obtanex.common.contact;

final class ContactLoadRunnable implements Runnable {
	final ContactCache manager;

	final Contact contact;

	ContactLoadRunnable(ContactCache manager, Contact contact) {
		this.manager = manager;
		this.contact = contact;
	}

	@Override
	public void run() {
		manager.loadContact(contact);
	}
}
