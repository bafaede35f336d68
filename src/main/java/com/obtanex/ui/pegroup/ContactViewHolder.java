/*
 * Caches the child views of one contact row, so ContactListAdapter.getView looks them up once per
 * inflated row instead of on every bind.
 */
package com.obtanex.ui.pegroup;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ContactViewHolder {
  public RelativeLayout itemLayout;
  public TextView letterView;
  public ImageView avatarView;
  public TextView nameView;
  public TextView mobileView;
  public ImageView checkBox;
  final ContactListAdapter adapter;

  ContactViewHolder(final ContactListAdapter adapter) {
    this.adapter = adapter;
  }
}
