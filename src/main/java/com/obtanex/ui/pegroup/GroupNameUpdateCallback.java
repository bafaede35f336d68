/*
 * Receives a finished group picture and records its file name on the matching created group in the
 * list adapter.
 */
package com.obtanex.ui.pegroup;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.util.GroupImageCallback;

final class GroupNameUpdateCallback implements GroupImageCallback {
  final PegroupListAdapter adapter;
  final PegroupCreateAndJoinFragment fragment;

  GroupNameUpdateCallback(final PegroupListAdapter adapter, final PegroupCreateAndJoinFragment fragment) {
    this.adapter = adapter;
    this.fragment = fragment;
  }

  @Override
  public void onGroupImageReady(int groupId, String fileName, boolean success) {
    for (int i = 0; i < adapter.createdList.size(); i++) {
      if (((TopicGroupInfo)adapter.createdList.get(i)).groupId == groupId) {
        ((TopicGroupInfo)adapter.createdList.get(i)).groupOwner = fileName;
        if (success == true) {
          DaoManager.getGroupDao().updatePeGroupPic(groupId, fileName);
        }
        break;
      }
    }
  }
}
