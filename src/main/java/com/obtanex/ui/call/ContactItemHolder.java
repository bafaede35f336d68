/*
 * Holds the views of one row built by ContactListAdapter, so getView looks them up once per
 * inflated row and reuses them through the view tag.
 */
package com.obtanex.ui.call;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ContactItemHolder {
    public CheckedTextView checkBox;
    public ImageView iconView;
    public TextView nameView;
    public RadioButton talkerButton;
    public RadioButton smsButton;

    final ContactListAdapter adapter;
    ContactItemHolder(ContactListAdapter adapter){
        this.adapter = adapter;
    }

}
