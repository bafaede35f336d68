package com.obtanex.ui.pegroup;

import android.os.AsyncTask;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.util.HttpResult;

/**
 * Fetches the user's person groups from the server (mypersongroup), which stores them, then ends
 * the pull and redraws the created list. The pull is offered only until the first fetch.
 */
final class PullRefreshTask extends AsyncTask<Void, Void, HttpResult> {
  final PegroupCreateAndJoinFragment fragment;

  PullRefreshTask(PegroupCreateAndJoinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected HttpResult doInBackground(Void... params) {
    return fragment.userSession.groupManager.fetchGroups(1, 20);
  }

  @Override
  protected void onPostExecute(HttpResult result) {
    DaoManager.getPreferenceStore().putPreference(Boolean.class, fragment.activity.getClass().getName()
        + fragment.userSession.getUserId(), true);
    fragment.refreshListView.onRefreshComplete();
    fragment.handler.sendEmptyMessage(1);
  }
}
