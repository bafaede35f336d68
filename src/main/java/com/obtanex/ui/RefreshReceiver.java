/*
 * Refreshes the menu's unread counts on the delete-theme-discuss action or on any intent whose id
 * extra is 61446; an intent matching both refreshes twice.
 */
package com.obtanex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    final MenuFragment fragment;

   RefreshReceiver(MenuFragment fragment) {
       super();
       this.fragment = fragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
       if ("broadcast_receiver_delete_theme_discuss".equals(intent.getAction())) {
           fragment.refreshNewMessageCount();
       }
       switch (intent.getIntExtra("id", 0)) {
           case 61446:
               fragment.refreshNewMessageCount();
               break;
       }
   }
}
