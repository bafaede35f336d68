package com.obtanex.ui;

import android.content.Context;
import android.os.Handler;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicusercomminfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact list that the contact screens share: its current search, the contacts found (a page
 * at a time), the phone's contacts not yet on the server, and which contacts are checked. Loads
 * run on a worker thread and end with message 1 to the callback handler.
 */
public class ContactLoader {
	private static final int PAGE_SIZE = 50;
	private static ContactLoader instance;

	private Handler callback;
	private String keyword;
	private volatile List contacts = new ArrayList();
	private volatile List extraContacts = new ArrayList();

	private ContactLoader() {
	}

	public static synchronized ContactLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ContactLoader();
		}
		return instance;
	}

	public ContactLoader setCallback(Handler handler) {
		callback = handler;
		return this;
	}

	public String getKeyword() {
		return keyword;
	}

	public List getContacts() {
		return contacts;
	}

	public List getExtraContacts() {
		return extraContacts;
	}

	/** Starts a new search (all contacts for null) from its first page. */
	public void search(String keyword) {
		synchronized (this) {
			this.keyword = keyword;
			contacts = new ArrayList();
		}
		startLoading();
	}

	/** Loads the next page of the current search (with the first, the phone's contacts). */
	public void startLoading() {
		final List target;
		final String query;
		synchronized (this) {
			target = contacts;
			query = keyword;
		}
		final int offset = target.size();
		new Thread() {
			public void run() {
				List extra = null;
				if (offset == 0) {
					extra = DaoManager.getContactDao().searchContacts(0, query, 0, Integer.MAX_VALUE);
				}
				List page = DaoManager.getContactDao().searchContacts(1, query, offset, PAGE_SIZE);
				synchronized (ContactLoader.this) {
					if (contacts != target || target.size() != offset) {
						return;
					}
					if (extra != null) {
						extraContacts = extra;
					}
					List merged = new ArrayList(target);
					merged.addAll(page);
					contacts = merged;
				}
				if (callback != null) {
					callback.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/** Loads every contact, registered or not, at once. */
	public List loadAllContacts() {
		contacts = DaoManager.getContactDao().searchContacts(2, null, 0, Integer.MAX_VALUE);
		return contacts;
	}

	public List getSelectedContacts() {
		List selected = new ArrayList();
		for (Object o : contacts) {
			if (((contactinfo) o).selected) {
				selected.add(o);
			}
		}
		return selected;
	}

	/** The checked contacts as members of a new topic. */
	public List getSelectedTopicUsers() {
		List users = new ArrayList();
		for (Object o : getSelectedContacts()) {
			contactinfo contact = (contactinfo) o;
			topicusercomminfo user = new topicusercomminfo();
			user.uid = contact.sid;
			user.uname = contact.name;
			user.phone = contact.mobile;
			user.avatarUrl = contact.headpic;
			users.add(user);
		}
		return users;
	}

	/** Checks the contacts whose ids the comma list names; null unchecks all. */
	public void setSelection(String ids) {
		List checked = ids == null ? new ArrayList() : Arrays.asList(ids.split(","));
		for (Object o : contacts) {
			contactinfo contact = (contactinfo) o;
			contact.selected = checked.contains(String.valueOf(contact.id));
		}
	}
}
