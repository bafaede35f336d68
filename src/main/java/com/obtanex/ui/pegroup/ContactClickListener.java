/*
 * Toggles a contact's selection when its list row is clicked, using the adapter's shared selection
 * map keyed by mobile number.
 */
package com.obtanex.ui.pegroup;

import android.view.View;

import com.obtanex.dal.model.contactinfo;

final class ContactClickListener implements android.view.View.OnClickListener {
  final ContactListAdapter adapter;

  ContactClickListener(ContactListAdapter contactListAdapter) {
    this.adapter = contactListAdapter;
  }

  public void onClick(View v) {
    // The contact comes from the row's tag, set in ContactListAdapter.getView. Because the key is
    // the mobile number, two entries with the same number are selected and deselected together.
    contactinfo contact = (contactinfo) v.getTag();
    if (adapter.selectedContacts.get(contact.mobile) == null) {
      adapter.selectedContacts.put(contact.mobile, contact);
    } else {
      adapter.selectedContacts.remove(contact.mobile);
    }
    // A DataRefreshable context refreshes its own views; otherwise this list redraws.
    if (adapter.context instanceof DataRefreshable) {
      ((DataRefreshable)adapter.context).refreshAdapter();
    } else {
      adapter.notifyDataSetChanged();
    }
  }
}
