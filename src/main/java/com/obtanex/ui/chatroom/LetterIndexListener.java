/*
 * Scrolls the contact list to the first row of a chosen index letter, looking the row position up
 * in the activity's letter index map.
 */
package com.obtanex.ui.chatroom;

import com.obtanex.common.widget.QueryCallback;

final class LetterIndexListener implements QueryCallback {
   final MeetingSummaryChoosePhoneActivity activity;

   LetterIndexListener(MeetingSummaryChoosePhoneActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onQueryChanged(String query) {
      // A letter with no entry, or an index not yet built, leaves the list where it is.
      if (activity.letterIndex != null && activity.letterIndex.containsKey(query)) {
         int position = (Integer) activity.letterIndex.get(query);
         activity.listView.setSelection(position);
         activity.listView.postInvalidate();
      }
   }
}
