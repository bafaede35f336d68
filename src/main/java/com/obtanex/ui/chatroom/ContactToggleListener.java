package com.obtanex.ui.chatroom;

import android.view.View;

import com.obtanex.dal.model.contactinfo;

/**
 * Toggles the tapped contact in the selection map, keyed by phone.
 */
final class ContactToggleListener implements View.OnClickListener {
   final MeetingSummaryContactAdapter adapter;

   ContactToggleListener(MeetingSummaryContactAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(View view) {
      contactinfo cinfo = (contactinfo) view.getTag();
      if (adapter.selectedContacts.get(cinfo.mobile) == null) {
         adapter.selectedContacts.put(cinfo.mobile, cinfo);
      } else {
         adapter.selectedContacts.remove(cinfo.mobile);
      }

      // A context implementing Callback handles the refresh itself. Otherwise only this adapter is
      // redrawn.
      if (adapter.context instanceof Callback) {
         ((Callback) adapter.context).run();
      } else {
         adapter.notifyDataSetChanged();
      }
   }
}
