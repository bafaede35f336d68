/*
 * Handles a successful add-member operation by showing a toast, setting RESULT_OK for the
 * activity's caller and closing the activity.
 */
package com.obtanex.ui.company.group;

import android.app.Activity;
import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class AddUserCallback implements ResultCallback {
    final GroupAddUserActivity activity;

    AddUserCallback(GroupAddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object reuslt) {
        Toast.makeText(activity, "成功添加成员到分组", Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
