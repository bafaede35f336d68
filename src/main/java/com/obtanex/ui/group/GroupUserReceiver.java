/*
 * Keeps an open group member screen in step with broadcasts about its group. A member-change
 * broadcast for this group reloads the member list and refreshes the adapter. A group broadcast
 * either closes the screen when it says "deletegroup" or reloads the group entry. After a reload
 * it updates the headers if the type changed, then the title and counts, and builds a new adapter.
 */
package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obtanex.dal.model.AdGroup;
import com.obtanex.quameeting.R;

final class GroupUserReceiver extends BroadcastReceiver {
    final GroupUserActivity activity;

    GroupUserReceiver(GroupUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.obtanex.quameeting.ui.group.group.action")) {
            int groupId = intent.getIntExtra("group_id", 0);
            // Broadcasts carrying another group id, or no id (read as 0), are ignored.
            if (groupId == activity.groupInfo.id) {
                activity.groupInfo.members = activity.businessManager.groupManager
                        .getGroupMembers(activity.groupInfo.id);
                activity.adapter.notifyDataSetChanged();
            }
        } else if (action.equals("com.obtanex.quameeting.ui.group.action")) {
            String type = intent.getStringExtra("action");
            int groupId = intent.getIntExtra("group_id", 0);
            // A null action extra fails the delete check and, for this group, falls through to the
            // reload branch.
            if (groupId == activity.groupInfo.id && type != null
                    && type.equals("deletegroup")) {
                Toast.makeText(activity, R.string.INFO_DEL_GROUP,
                        Toast.LENGTH_SHORT).show();
                activity.finish();
            } else if (groupId == activity.groupInfo.id) {
                // The new entry is looked up by activity.groupId, and a null result leaves the
                // screen unchanged.
                AdGroup groupInfo = activity.businessManager.groupManager
                        .getEntry(activity.groupId);
                if (groupInfo == null) {
                    return;
                }
                // The type check runs before groupInfo is replaced, because it needs the old value
                // for the comparison.
                if (groupInfo.type != activity.groupInfo.type) {
                    activity.updateHeaders(groupInfo);
                }
                activity.groupInfo = groupInfo;
                if (activity.groupInfo != null) {
                    activity.titleView.setText(activity.groupInfo.groupName);
                }
                activity.loadCounts();
                // A new adapter is built and set instead of calling notify, so it is created from
                // the updated groupInfo.
                activity.adapter = new GroupUserAdapter(activity);
                activity.listView.setAdapter(activity.adapter);
            }
        }
    }
}
