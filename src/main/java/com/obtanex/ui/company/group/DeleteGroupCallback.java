/*
 * Runs after a group is deleted: it shows a toast, drops the group from the activity's list and
 * refreshes the list adapter.
 */
package com.obtanex.ui.company.group;

import android.widget.Toast;

import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.util.ResultCallback;

final class DeleteGroupCallback implements ResultCallback {
    final ManageGroupActivity activity;
    final GroupListInfo group;

    DeleteGroupCallback(ManageGroupActivity activity, GroupListInfo group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onResult(Object reuslt) {
        Toast.makeText(activity, "成功删除组", Toast.LENGTH_SHORT).show();
        // List.remove uses equals, so the first entry equal to this group goes; notifying
        // afterwards keeps the adapter's count in step.
        activity.groups.remove(group);
        activity.groupAdapter.notifyDataSetChanged();
    }
}
