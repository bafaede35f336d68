/*
 * Loads the groups the user belongs to off the UI thread and hands them to the fragment.
 * onPreExecute raises the static dataLoading flag, which RefreshReceiver checks so a second load
 * is not started. onPostExecute clears the flag, stores the list and posts message 0 so
 * JoinListHandler updates the views.
 */
package com.obtanex.ui.pegroup;

import android.os.AsyncTask;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.AdGroup;

import java.util.ArrayList;
import java.util.List;

class LoadPegroupsTask extends AsyncTask<Void, Void, ArrayList> {
  final PegroupCreateAndJoinFragment fragment;

  LoadPegroupsTask(final PegroupCreateAndJoinFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Items are added company by company, so one company's groups stay next to each other;
   * PegroupListAdapter shows a company header only where the name changes. A company with no
   * groups adds nothing, and no companies give an empty list.
   */
  protected ArrayList loadGroups(Void... params) {
    ArrayList joinGroups = new ArrayList();
    List companies = fragment.userSession.companyManager.listCompanies();
    for (int i = 0; i < companies.size(); i++) {
      CompanyInfo c = (CompanyInfo) companies.get(i);
      List groups = DaoManager.getGroupDao().listAdGroupsByComp(c.compId);
      if (groups != null && groups.size() > 0) {
        for (int j = 0; j < groups.size(); j++) {
          AdGroup g = (AdGroup) groups.get(j);
          g.members = fragment.userSession.groupManager.getGroupMembers(g.groupId);
          JoinedGroupItem item = new JoinedGroupItem(fragment,
              c.compName, g);
          joinGroups.add(item);
        }
      }
    }
    return joinGroups;
  }

  protected void onGroupsLoaded(ArrayList groups) {
    PegroupCreateAndJoinFragment.dataLoading = false;
    fragment.joinedGroups = groups;
    fragment.handler.sendEmptyMessage(0);
  }

  @Override
  protected ArrayList doInBackground(Void... params) {
    return loadGroups(params);
  }

  @Override
  protected void onPostExecute(ArrayList result) {
    onGroupsLoaded(result);
  }

  @Override
  protected void onPreExecute() {
    PegroupCreateAndJoinFragment.dataLoading = true;
  }
}
