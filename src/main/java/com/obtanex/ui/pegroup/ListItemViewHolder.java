/*
 * Holds the child views of one PegroupListAdapter row. They are filled once when the row is
 * inflated and reused each time the row is rebound.
 */
package com.obtanex.ui.pegroup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.common.widget.LineRelativeLayout;

class ListItemViewHolder {
  View contentLayout;
  ImageView iconView;
  LineRelativeLayout titleView;
  TextView subfieldView;
  Button callButton;
  Button calloutButton;
  View failView;
  final PegroupListAdapter adapter;

  ListItemViewHolder(final PegroupListAdapter adapter) {
    this.adapter = adapter;
  }
}
