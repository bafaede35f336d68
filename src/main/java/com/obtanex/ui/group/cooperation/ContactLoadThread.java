/*
 * Builds the selectable recipient list off the main thread from two sources: ordinary contacts,
 * and the role accounts of owner.compId. Both lists go to owner.contactsHandler in a single
 * message whose what is 0, and entries whose id is in owner.selectedIds start checked.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Message;

import com.obtanex.dal.model.ContactRole;
import com.obtanex.dal.model.contactinfo;

import java.util.ArrayList;
import java.util.List;

class ContactLoadThread extends Thread {

	final SelectNoticeContact owner;

	ContactLoadThread(SelectNoticeContact owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		List<ContactItem> items = new ArrayList<ContactItem>();
		List<contactinfo> contacts = owner.userManager.contactManager.getContactList();
		if (contacts != null && contacts.size() > 0) {
			for (contactinfo contact : contacts) {
				ContactItem item = new ContactItem(owner);
				item.id = contact.sid;
				item.name = contact.name;
				// A null selectedIds leaves every entry unchecked.
				if (owner.selectedIds != null && owner.selectedIds.contains(contact.sid)) {
					item.checked = true;
				}
				// 0: ordinary contact
				item.type = 0;
				items.add(item);
			}
		}
		List<ContactItem> roleitems = new ArrayList<ContactItem>();
		List<ContactRole> contactroles = owner.userManager.dataManager.getRoleAccounts(owner.compId);
		if (contactroles != null && contactroles.size() > 0) {
			for (ContactRole role : contactroles) {
				ContactItem item = new ContactItem(owner);
				item.id = role.id;
				item.name = role.name;
				if (owner.selectedIds != null && owner.selectedIds.contains(role.id)) {
					item.checked = true;
				}
				// 1: role contact
				item.type = 1;
				roleitems.add(item);
			}
		}

		Message msg = new Message();
		msg.what = 0;
		// Index 0 holds ordinary contacts and index 1 holds role contacts. A null or empty source
		// yields an empty list, so the message is sent either way.
		msg.obj = new List[] { items, roleitems };
		owner.contactsHandler.sendMessage(msg);
	}
}
