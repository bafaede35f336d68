/*
 * Runs on the handler's thread for a message with what 0: puts the activity's full contact list
 * into the adapter, rebuilds the letter index, then redraws the list.
 */
package com.obtanex.ui.chatroom;

import android.os.Handler;
import android.os.Message;

final class ChoosePhoneHandler extends Handler {
   final MeetingSummaryChoosePhoneActivity activity;

   ChoosePhoneHandler(MeetingSummaryChoosePhoneActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
         activity.adapter.setContacts(activity.allContacts);
         activity.buildLetterIndex();
         activity.adapter.notifyDataSetChanged();
         break;
      }
   }
}
