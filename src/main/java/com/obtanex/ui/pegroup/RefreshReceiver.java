/*
 * Refreshes the create-and-join fragment on broadcasts: the group action reloads the joined
 * groups, and any other action posts message 1 to reload the created groups.
 */
package com.obtanex.ui.pegroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
  final PegroupCreateAndJoinFragment fragment;

  RefreshReceiver(final PegroupCreateAndJoinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.obtanex.quameeting.ui.group.action")) {
      // Skips the load while a LoadPegroupsTask is already running.
      if (!PegroupCreateAndJoinFragment.dataLoading) {
        new LoadPegroupsTask(fragment).execute();
      }
    } else {
      fragment.handler.sendEmptyMessage(1);
    }
  }
}
