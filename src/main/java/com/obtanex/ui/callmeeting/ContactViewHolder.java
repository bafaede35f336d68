/*
 * Caches one contact row's child views so ContactListAdapter can bind a recycled row without
 * looking them up again.
 */
package com.obtanex.ui.callmeeting;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    CheckBox checkBox;
    ImageView avatar;
    TextView phone;
    TextView name;
    final ContactListAdapter adapter;

    ContactViewHolder(ContactListAdapter contactListAdapter) {
        adapter = contactListAdapter;
    }
}
