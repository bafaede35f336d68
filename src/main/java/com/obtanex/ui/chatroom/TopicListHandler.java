/*
 * Receives loaded topic pages on the main thread, clears the loading flag, appends the page to the
 * shared topic list and notifies the update handler with what 769.
 */
package com.obtanex.ui.chatroom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

final class TopicListHandler extends Handler {
   final TopicListManager owner;

   TopicListHandler(TopicListManager owner, Looper looper) {
      super(looper);
      this.owner = owner;
   }

   public void handleMessage(Message msg) {
      switch (msg.what) {

      case 769:
         // Cleared first, so the loadMore call below, or a later one, is not ignored as if a load
         // were still running.
         owner.loading = false;
         if (owner.reloadPending) {
            // Fetched before the list was cleared: dropped, and the reload starts now.
            owner.reloadPending = false;
            owner.loadMore();
            break;
         }
         List ts = (List) msg.obj;
         if (ts != null) {
            owner.topics.addAll(ts);
            if (owner.updateHandler != null) {
               owner.updateHandler.sendEmptyMessage(769);
            }
         }
         break;
      }
   }
}
