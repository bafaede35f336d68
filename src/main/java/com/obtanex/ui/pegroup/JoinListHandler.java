/*
 * Applies group data to the create-and-join fragment on the thread that owns this handler,
 * choosing the work by message code.
 */
package com.obtanex.ui.pegroup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class JoinListHandler extends Handler {
  final PegroupCreateAndJoinFragment fragment;

  JoinListHandler(final PegroupCreateAndJoinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    // Code 0 follows LoadPegroupsTask. It hands over the joined groups (the adapter keeps its old
    // list if this one is null) and shows the empty-text layout when there are none. It redraws
    // and scrolls to the top only while the join tab is showing.
    case 0:
      fragment.groupAdapter.setJoinList(fragment.joinedGroups);
      if (fragment.joinedGroups == null || fragment.joinedGroups.size() <= 0) {
        fragment.textLayout.setVisibility(View.VISIBLE);
        fragment.refreshListView.setVisibility(View.GONE);
      } else {
        fragment.textLayout.setVisibility(View.GONE);
        fragment.refreshListView.setVisibility(View.VISIBLE);
      }
      if (fragment.currentTab == AccountBalanceTask.MY_JOIN) {
        fragment.groupAdapter.notifyDataSetChanged();
        fragment.listView.setSelection(0);
      }
      break;
    // Code 1 reloads the created groups and then the extra records, passing the created ids so
    // those groups are left out. Both lists go to the adapter in one call, so pendingCount matches
    // the new created list.
    case 1:
      fragment.createdGroups = fragment.userSession.groupManager.getGroups();
      String excludeIds = fragment.joinQuotedIds(fragment.createdGroups);
      fragment.extraGroups = fragment.userSession.conferenceCallService.loadTalkRecords(1, 10, excludeIds);
      fragment.groupAdapter.setItems(fragment.createdGroups, fragment.extraGroups);
      fragment.groupAdapter.notifyDataSetChanged();
      break;
    }
  }
}
