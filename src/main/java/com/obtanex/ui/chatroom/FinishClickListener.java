/*
 * Closes the contact-choosing activity by calling finish when its view is clicked.
 */
package com.obtanex.ui.chatroom;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
   final MeetingSummaryChoosePhoneActivity activity;

   FinishClickListener(MeetingSummaryChoosePhoneActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
