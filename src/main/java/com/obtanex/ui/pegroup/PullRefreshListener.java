/*
 * Starts a PullRefreshTask for the fragment each time the list is pulled down; pulling up does
 * nothing.
 */
package com.obtanex.ui.pegroup;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;

final class PullRefreshListener implements OnRefreshListener {
  final PegroupCreateAndJoinFragment fragment;

  PullRefreshListener(final PegroupCreateAndJoinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    // A new task is built for each pull because an AsyncTask instance can execute only once.
    new PullRefreshTask(fragment).execute();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {

  }
}
