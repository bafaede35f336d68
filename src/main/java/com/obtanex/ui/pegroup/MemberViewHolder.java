/*
 * Caches the picture, name and remove badge of one member grid cell for MemberGridAdapter.
 */
package com.obtanex.ui.pegroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MemberViewHolder {
  public ImageView imageView;
  public TextView nameView;
  public View removeButton;
  final MemberGridAdapter adapter;

  MemberViewHolder(final MemberGridAdapter adapter) {
    this.adapter = adapter;
  }
}
