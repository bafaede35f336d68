/*
 * After a member is removed, shows a toast, requeries the activity's member cursor and notifies
 * the member adapter so the grid redraws with current rows.
 */
package com.obtanex.ui.company.group;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class RemoveMemberCallback implements ResultCallback {
    final ManageGroupActivity activity;

    RemoveMemberCallback(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object reuslt) {
        Toast.makeText(activity, "成功删除组成员", Toast.LENGTH_SHORT).show();
        activity.memberCursor.requery();
        activity.memberAdapter.notifyDataSetChanged();
    }
}
