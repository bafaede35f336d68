/*
 * Holds a list row's child views, stored as the row's tag, so the adapter can refill a recycled
 * row without searching its layout again.
 */
package com.obtanex.ui.chatroom;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MeetingSummaryContactViewHolder {
   final MeetingSummaryContactAdapter adapter;

   public RelativeLayout itemLayout;

   public TextView letterText;

   public ImageView iconView;

   public TextView nameText;

   public TextView mobileText;

   public ImageView checkBox;

   MeetingSummaryContactViewHolder(MeetingSummaryContactAdapter adapter) {
      this.adapter = adapter;
   }
}
